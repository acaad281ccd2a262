package com.galvonex.ui.model;

import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.model.Me;
import com.galvonex.domain.ApprovalBean;
import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetCustomerListRequest;
import com.galvonex.request.RemoveCustomerRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The mobile CRM's customer lists, one per tab (0 mine, 1 followed, 2 all, 3 part), each loaded a
 * page of PAGE_SIZE at a time. A page shorter than PAGE_SIZE is the end of that list.
 */
public class AppListModel {

    public interface Callback {
        void onDataChanged();

        void onLoadResult(boolean loadComplete, boolean isRefresh, boolean reachEnd);

        void onError(String errorMsg);

        /** hasCompany: the team still has to set up its organization before CRM can be used. */
        void onCompanyChecked(boolean hasCompany);
    }

    public static final int PAGE_SIZE = 10;
    private static final String[] FIND_TYPES = {GetCustomerListRequest.FIND_TYPE_MY,
            GetCustomerListRequest.FIND_TYPE_FOLLOW, GetCustomerListRequest.FIND_TYPE_ALL,
            GetCustomerListRequest.FIND_TYPE_PART};

    private final Context context;
    private Callback callback;
    private int currentIndex;
    private final List<List<CustomerFollowBean>> apps = new ArrayList<>();
    private final int[] nextPage = new int[FIND_TYPES.length];
    private final boolean[] loaded = new boolean[FIND_TYPES.length];
    private final boolean[] reachEnd = new boolean[FIND_TYPES.length];

    public AppListModel(Context context) {
        this.context = context;
        for (int i = 0; i < FIND_TYPES.length; i++) {
            apps.add(new ArrayList<CustomerFollowBean>());
            nextPage[i] = 1;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public List<CustomerFollowBean> getApps() {
        return apps.get(currentIndex);
    }

    public int getCount() {
        return getApps().size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        if (index >= 0 && index < FIND_TYPES.length) {
            currentIndex = index;
        }
    }

    /** Whether the current tab got an answer from the server yet. */
    public boolean isLoaded() {
        return loaded[currentIndex];
    }

    /** Takes the customer out of the user's lists on the server, then out of every tab's list. */
    public void removeAt(int index) {
        final List<CustomerFollowBean> list = getApps();
        if (index >= 0 && index < list.size()) {
            final CustomerFollowBean customer = list.get(index);
            RemoveCustomerRequest request = new RemoveCustomerRequest(new Response.ResponseCallback<ApprovalBean>() {
                @Override
                protected void onSuccess(ApprovalBean result) {
                    for (List<CustomerFollowBean> tab : apps) {
                        for (int i = tab.size() - 1; i >= 0; i--) {
                            if (TextUtils.equals(tab.get(i).id, customer.id)) {
                                tab.remove(i);
                            }
                        }
                    }
                    if (callback != null) {
                        callback.onDataChanged();
                    }
                }

                @Override
                protected void onFail(NetworkException error) {
                    if (callback != null) {
                        callback.onError(error.getErrorMessage());
                    }
                }
            });
            request.setParams(Me.get().open_eid, Me.get().oId, customer.id);
            NetworkManager.getInstance().addRequest(request);
        }
    }

    /** The organization check that comes before the first load: a user without a CRM org id needs one. */
    public void startLoad() {
        if (callback != null) {
            callback.onCompanyChecked(TextUtils.isEmpty(Me.get().oId));
        }
    }

    /** Loads the current tab's next page, or its first page again (refresh, replacing the list). */
    public void loadData(final boolean refresh) {
        final int tab = currentIndex;
        if (!refresh && loaded[tab] && reachEnd[tab]) {
            if (callback != null) {
                callback.onLoadResult(true, false, true);
            }
            return;
        }
        final int page = refresh ? 1 : nextPage[tab];
        GetCustomerListRequest request = new GetCustomerListRequest(new Response.ResponseCallback<List<CustomerFollowBean>>() {
            @Override
            protected void onSuccess(List<CustomerFollowBean> result) {
                List<CustomerFollowBean> list = apps.get(tab);
                if (refresh) {
                    list.clear();
                }
                if (result != null) {
                    list.addAll(result);
                }
                loaded[tab] = true;
                nextPage[tab] = page + 1;
                reachEnd[tab] = result == null || result.size() < PAGE_SIZE;
                if (callback != null) {
                    callback.onLoadResult(true, refresh, reachEnd[tab]);
                }
            }

            @Override
            protected void onFail(NetworkException error) {
                if (callback != null) {
                    callback.onLoadResult(false, refresh, reachEnd[tab]);
                }
            }
        });
        request.setParams(Me.get().open_eid, Me.get().oId, page, PAGE_SIZE, FIND_TYPES[tab]);
        NetworkManager.getInstance().addRequest(request);
    }
}

/*
 * Loads, reorders and deletes the apps pinned to a group's panel. Every request carries the group
 * id, type and range read from the launching Intent. loadApps fetches the group's app config from
 * the server and parses its appList JSON into ids with update timestamps. It resolves those ids
 * through the local app cache and shows the result, hiding the loading dialog on both success and
 * error. sortApps and deleteApp send the new order or a removal, map the response to a success
 * flag, and report it on the main thread.
 */
package com.galvonex.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.cache.AppListCacheItem;
import com.galvonex.domain.GroupAppInfo;
import com.galvonex.domain.GroupAppList;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.DelFromPanelRequest;
import com.galvonex.request.QueryAppConfigByGroupIdV2;
import com.galvonex.request.SortPanelRequest;
import com.galvonex.ui.activity.ChatAppSortActivity;
import com.galvonex.ui.contract.AppSortContract;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppSortPresenter implements AppSortContract.Presenter {
    /**
     * The view is used from callbacks on the main thread, after observeOn.
     */
    private AppSortContract.View view;
    private String groupId;
    private String groupType;
    private String groupRange;

    public AppSortPresenter(AppSortContract.View view) {
        this.view = view;
    }

    /**
     * Call before start(); otherwise all three group fields are still null when requests are
     * built. A null Intent leaves them unchanged.
     */
    @Override
    public void setIntent(Intent intent) {
        if (intent == null) return;
        groupId = intent.getStringExtra(ChatAppSortActivity.EXTRA_GROUP_ID);
        groupType = intent.getStringExtra(ChatAppSortActivity.EXTRA_GROUP_TYPE);
        groupRange = intent.getStringExtra(ChatAppSortActivity.EXTRA_GROUP_RANGE);
    }

    @Override
    public void start() {
        loadApps();
    }

    public void loadApps() {

        view.showLoadingDialog(ContextUtils.getString2(R.string.ext_221));

        QueryAppConfigByGroupIdV2 request =
                new QueryAppConfigByGroupIdV2(null);

        request.setParam(groupId, groupType, groupRange);

        NetworkManager.getInstance().send(request).flatMap(new Function<Response<QueryAppConfigByGroupIdV2.AppConfigResult>, ObservableSource<GroupAppList>>() {
            @Override
            public ObservableSource<GroupAppList> apply(Response<QueryAppConfigByGroupIdV2.AppConfigResult> result) throws Exception {
                // A missing response, result or appConfig becomes an error, so the error consumer
                // hides the dialog and shows the failure toast.
                if (result != null && result.getResult() != null && result.getResult().appConfig != null) {
                    return Observable.fromArray(result.getResult().appConfig);
                } else {
                    return Observable.error(new Throwable("error"));
                }
            }
        }).flatMap(new Function<GroupAppList, ObservableSource<List<GroupAppInfo>>>() {
            // getAppList holds a JSON string with an array under the key appList; each element
            // contributes its groupAppFID and updateTimeStamp, and the ids keep the server's
            // order.
            @Override
            public ObservableSource<List<GroupAppInfo>> apply(GroupAppList groupAppList) throws Exception {
                if (groupAppList != null && groupAppList.getAppList() != null) {
                    List<GroupAppInfo> arrAppInfo = new ArrayList<GroupAppInfo>();
                    List<GroupAppInfo> arrApps = null;
                    List<String> strIdList = new ArrayList<String>();
                    JSONObject jobjAppJson = null;

                    try {
                        jobjAppJson = new JSONObject(groupAppList.getAppList());
                        JSONArray appList = jobjAppJson.optJSONArray("appList") ;
                        GroupAppInfo groupAppInfo;
                        for (int i = 0; i < appList.length(); i++) {
                            groupAppInfo = new GroupAppInfo();
                            groupAppInfo.setGroupAppFID(appList.optJSONObject(i).optString("groupAppFID"));
                            groupAppInfo.setUpdateTimeStamp(appList.optJSONObject(i).optString("updateTimeStamp"));
                            arrAppInfo.add(groupAppInfo);
                            strIdList.add(appList.optJSONObject(i).optString("groupAppFID"));
                        }
                        // Cached app entries are looked up by the collected ids; the result may be
                        // null.
                        arrApps = AppListCacheItem.getAppListByIDs(strIdList);
                    } catch (JSONException e) {
                        // Malformed JSON yields an empty list instead of an error, so the view
                        // shows no apps rather than the failure toast.
                        arrApps = new ArrayList<GroupAppInfo>();
                    }
                    // Turns a null cache result into an empty list so diffAppIds and the view get
                    // a non-null list.
                    if (arrApps == null) {
                        arrApps = new ArrayList<GroupAppInfo>();
                    }

                    // When diffAppIds reports any id, the cache lookup is repeated with the same
                    // id list and its result replaces the first one.
                    List<String> list = diffAppIds(arrAppInfo, arrApps);
                    if (list != null) {
                        if (list.size() > 0) {
                            arrApps = AppListCacheItem.getAppListByIDs(strIdList);
                        }
                    }

                    return Observable.fromArray(arrApps);

                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GroupAppInfo>>() {
            @Override
            public void accept(List<GroupAppInfo> groupAppList) throws Exception {
                view.hideLoading();
                view.showApps(groupAppList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                view.showToast(ContextUtils.getString2(R.string.ext_222));
            }
        });
    }

    /**
     * Compares server entries with cached entries by groupAppFID and returns the server ids picked
     * out by the counter rule below; it returns null only for a null cache list. An empty cache
     * list adds every id, since the counter stays at 0, which equals the size.
     */
    private List<String> diffAppIds(List<GroupAppInfo> fullList, List<GroupAppInfo> cacheList) {
        if (cacheList == null) {
            return null;
        }
        List<String> arrStr = new ArrayList<String>();
        for (int i = 0; i < fullList.size(); i++) {
            // number of cache entries visited; equal to the cache size means the id is added
            int checked = 0;
            for (int j = 0; j < cacheList.size(); j++) {
                checked++;
                // Example with a cache of 3: an id that is absent visits all 3 entries, checked
                // ends at 3, and the id is added; an id found at index 0 stops with checked at 1
                // and is not added.
                if (!TextUtils.equals(cacheList.get(j).getGroupAppFID(), fullList.get(i).getGroupAppFID())) {
                    continue;
                } else {
                    // Timestamps are compared as strings, and only when both sides are non-empty.
                    if (!TextUtils.isEmpty(cacheList.get(j).getUpdateTimeStamp()) && !TextUtils.isEmpty(fullList.get(i).getUpdateTimeStamp())) {
                        if (fullList.get(i).getUpdateTimeStamp().compareTo(cacheList.get(j).getUpdateTimeStamp()) > 0) {
                            checked = cacheList.size() - 1;
                        }

                    }
                    break;

                }
            }
            if (checked == cacheList.size()) {
                arrStr.add(fullList.get(i).getGroupAppFID());
            }
        }
        return arrStr;
    }

    @Override
    public void sortApps(String appIdsStr, List<GroupAppInfo> arrApps) {
        // An empty order string hides the loading dialog and sends nothing.
        if (TextUtils.isEmpty(appIdsStr)) {
            view.hideLoading();
            return;
        }

        SortPanelRequest request =
                new SortPanelRequest(null);

        request.setParam(groupId, groupType, groupRange, appIdsStr);

        NetworkManager.getInstance().send(request).flatMap(new Function<Response<SortPanelRequest.SortPanelResult>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Response<SortPanelRequest.SortPanelResult> result) throws Exception {
                // A null or unsuccessful response maps to false rather than an error, so it
                // reaches the failure toast below.
                if (result != null && result.isSuccess()) {
                    return Observable.fromArray(true);
                } else {
                    return Observable.fromArray(false);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {

                view.hideLoading();
                // On success the view is told, then finished.
                if (success) {
                    view.showToast(ContextUtils.getString2(R.string.ext_223));
                    view.onSortSuccess();
                    view.finish();
                } else {
                    view.showToast(ContextUtils.getString2(R.string.ext_224));
                }

            }
        });
    }

    /**
     * Returns true at once for an empty id, with no request sent. Otherwise it returns false
     * straight away, and the outcome arrives later on the main thread.
     */
    @Override
    public boolean deleteApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return true;
        }

        view.showLoadingDialog(ContextUtils.getString2(R.string.ext_219));

        DelFromPanelRequest request =
                new DelFromPanelRequest(null);

        request.setParam(groupId, groupType, groupRange, appId);

        NetworkManager.getInstance().send(request).flatMap(new Function<Response<DelFromPanelRequest.DelFromPanelResult>, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Response<DelFromPanelRequest.DelFromPanelResult> result) throws Exception {
                if (result != null && result.isSuccess()) {
                    return Observable.fromArray(true);
                } else {
                    return Observable.fromArray(false);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {

                // On success only onDeleteSuccess is called; this method hides the loading dialog
                // only on failure.
                if (success) {
                    view.onDeleteSuccess();
                } else {
                    view.hideLoading();
                    view.showToast(ContextUtils.getString2(R.string.ext_220));
                }

            }
        });
        return false;
    }
}

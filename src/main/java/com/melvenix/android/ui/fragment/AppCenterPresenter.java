package com.melvenix.android.ui.fragment;

import android.view.View;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.PortalDao;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.data.prefs.AdPrefs;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.AdsCache;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.appcenter.requests.CustAllAppListRequest;
import com.galvonex.appcenter.requests.RecommendAppListRequest;
import com.galvonex.appcenter.requests.SearchAppListRequest;
import com.galvonex.appcenter.requests.SearchAppRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the app center's lists from the server into the PortalDao cache of the list (its cache
 * key); the view's cursor loader then shows them. Show types: 0 recommended apps, 1 the apps of a
 * category (paged, with the ad banner), 2 search results, 3 the company's opened apps. A list
 * without a category under type 1 shows the recommended apps.
 */
public class AppCenterPresenter implements AppCenterContract.Presenter {

    private AppCenterContract.AppCenterView view;
    private int showType = 0;
    /** Each load gets the next number; an answer to an older load is dropped. */
    private volatile int loadSeq = 0;

    @Override
    public void attachView(AppCenterContract.AppCenterView view) {
        this.view = view;
    }

    @Override
    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public void loadApps(AppCategory category, final int pageIndex, final String cacheKey) {
        if (view == null) {
            return;
        }
        final int seq = ++loadSeq;
        onStart(pageIndex);
        if (showType == 1 && category != null) {
            if (pageIndex <= 1) {
                loadAds(seq);
            }
            SearchAppListRequest request = new SearchAppListRequest(category.categoryId, pageIndex,
                    new Response.ResponseCallback<SearchAppListRequest.AppListResult>() {
                        @Override
                        protected void onSuccess(SearchAppListRequest.AppListResult result) {
                            saveApps(seq, cacheKey, pageIndex, result.getApps(), result.getTotal());
                        }

                        @Override
                        protected void onError(NetworkException exception) {
                            onLoadError(seq, pageIndex);
                        }
                    });
            NetworkManager.getInstance().execute(request);
            return;
        }
        Response.ResponseCallback<List<PortalModel>> callback = new Response.ResponseCallback<List<PortalModel>>() {
            @Override
            protected void onSuccess(List<PortalModel> apps) {
                // These lists come in one piece: the whole list is the first and last page.
                saveApps(seq, cacheKey, 1, apps, apps == null ? 0 : apps.size());
            }

            @Override
            protected void onError(NetworkException exception) {
                onLoadError(seq, pageIndex);
            }
        };
        if (showType == 3) {
            NetworkManager.getInstance().execute(new CustAllAppListRequest(callback));
        } else {
            NetworkManager.getInstance().execute(new RecommendAppListRequest(callback));
        }
    }

    @Override
    public void searchApps(String keyword, final String cacheKey) {
        if (view == null) {
            return;
        }
        final int seq = ++loadSeq;
        if (keyword == null || keyword.length() == 0) {
            // An empty query shows nothing: the old results go, and no empty-result hint.
            saveApps(seq, cacheKey, 1, new ArrayList<PortalModel>(), 0);
            return;
        }
        onStart(1);
        SearchAppRequest request = new SearchAppRequest(new Response.ResponseCallback<SearchAppRequest.AppSearchResult>() {
            @Override
            protected void onSuccess(SearchAppRequest.AppSearchResult result) {
                List<PortalModel> apps = result.getApps();
                saveApps(seq, cacheKey, 1, apps, apps == null ? 0 : apps.size());
                if (seq == loadSeq && view != null) {
                    view.setEmptyViewVisibility(apps == null || apps.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            protected void onError(NetworkException exception) {
                onLoadError(seq, 1);
            }
        });
        request.setParams(Me.get().open_eid, UserSettings.getLoginAccount(), keyword);
        NetworkManager.getInstance().execute(request);
    }

    @Override
    public void onDestroy() {
        view = null;
        loadSeq++;
    }

    private void onStart(int pageIndex) {
        view.onRequestStart();
        if (pageIndex <= 1) {
            view.onRefreshStart();
        }
    }

    private void onEnd(int pageIndex) {
        view.onRequestEnd();
        if (pageIndex <= 1) {
            view.onRefreshEnd();
        }
    }

    /**
     * Writes a page into the list's cache (the first page replaces the list), then tells the view
     * the total and whether more pages follow.
     */
    private void saveApps(final int seq, final String cacheKey, final int pageIndex, final List<PortalModel> apps, final int total) {
        if (seq != loadSeq || view == null) {
            return;
        }
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                // one save at a time on the pool, and an older load's answer not at all: both clearing first, then
                // both inserting, would show the two lists together
                synchronized (AppCenterPresenter.class) {
                    if (seq != loadSeq) {
                        return;
                    }
                    PortalDao dao = new PortalDao(MelvenixApplication.getContext(), cacheKey);
                    if (pageIndex <= 1) {
                        dao.clear();
                    }
                    if (apps != null && !apps.isEmpty()) {
                        // the signed-in user's own apps (kept on the phone once added) show as open, as the
                        // enterprise list marks them; one the team's list shows removed (waiting to be opened)
                        // is no one's, so the phone's copy goes and, opened again, it reads Add
                        PortalModelDao mine = new PortalModelDao("");
                        for (PortalModel app : apps) {
                            if (Me.get().open_eid != null && app.openStatus == 1 && showType == 3) {
                                mine.deleteModel(app);
                            } else if (Me.get().open_eid != null && app.openStatus != 1 && mine.findById(app.getAppId()) != null) {
                                app.reqStatus = 2;
                            }
                        }
                        dao.bulkInsert(apps);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (seq != loadSeq || view == null) {
                    return;
                }
                view.setTotalCount(total);
                // An empty page ends the list; otherwise the view compares what it shows with the
                // total.
                boolean more = apps != null && !apps.isEmpty() && total > 0;
                view.setFooterState(more ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
                onEnd(pageIndex);
            }

            @Override
            public void onError(Object data, AbsException e) {
                onLoadError(seq, pageIndex);
            }
        });
    }

    private void onLoadError(int seq, int pageIndex) {
        if (seq != loadSeq || view == null) {
            return;
        }
        // The footer goes back to idle, so scrolling to the end asks again.
        view.setFooterState(LoadingFooter.State.Idle);
        onEnd(pageIndex);
    }

    /** The banner's ads: the application module's cached ads that the user has not closed for good. */
    private void loadAds(final int seq) {
        final List<CommonAd> ads = new ArrayList<>();
        NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void run(Object data) throws AbsException {
                AdsCache.refreshAds(CommonAdList.MODULE_APPLICATION);
                CommonAdList list = AdsCache.readCachedAds(CommonAdList.MODULE_APPLICATION);
                if (list == null || list.ads == null) {
                    return;
                }
                for (CommonAd ad : list.ads) {
                    if (ad != null && !(ad.closeType == CommonAd.CLOSE_TYPE_NEVER && AdPrefs.isAdFlagSet(ad.key))) {
                        ads.add(ad);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (seq == loadSeq && view != null) {
                    view.onAdsLoaded(ads);
                }
            }

            @Override
            public void onError(Object data, AbsException e) {
                if (seq == loadSeq && view != null) {
                    view.onAdsLoaded(null);
                }
            }
        });
    }
}

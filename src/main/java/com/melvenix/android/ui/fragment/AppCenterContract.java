package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.ui.view.LoadingFooter;
import com.dornemex.eas.eclite.model.CommonAd;

import java.util.List;

/**
 * The app center list: the view shows the cached apps of its category (through a cursor loader on
 * PortalDao) and the ad banner; the presenter loads pages from the server into that cache.
 */
public interface AppCenterContract {

    interface AppCenterView {
        void setEmptyViewVisibility(int visibility);

        void setFooterState(LoadingFooter.State state);

        /** The number of apps the server has for this list; paging stops there. */
        void setTotalCount(int totalCount);

        /** The banner's ads; null or empty hides the banner. */
        void onAdsLoaded(List<CommonAd> ads);

        /** A page request starts / ends. */
        void onRequestStart();

        void onRequestEnd();

        /** The first page (a reload of the list) starts / ends. */
        void onRefreshStart();

        void onRefreshEnd();
    }

    interface Presenter {
        void attachView(AppCenterView view);

        void setShowType(int showType);

        void loadApps(AppCategory category, int pageIndex, String cacheKey);

        void searchApps(String keyword, String cacheKey);

        void onDestroy();
    }
}

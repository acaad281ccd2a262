/*
 * Declares the presenter and view pair for a tabbed list of followed apps. The presenter takes
 * user actions such as refresh, paging, retry, tab selection, removing and opening an item, and
 * opening search. It drives the view through panel visibility toggles, footer states, toasts and
 * data-change notices. The view supplies its Context for navigation and model setup.
 */
package com.galvonex.ui.presenter;

import android.content.Context;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;
import com.melvenix.android.ui.view.LoadingFooter;
import com.galvonex.domain.CustomerFollowBean;

import java.util.List;

public interface AppListContract {
    interface Presenter extends BasePresenter {

        void notifyAppFollowed();

        void loadMore();

        void refresh();

        void onRetry();

        void openSearch(Context context);

        void selectTab(int index);

        void removeApp(int index);

        void openApp(int index);

    }

    interface View2 extends BaseView<Presenter> {

        void showRefreshStart();

        void hideRefreshing();

        Context getContext();

        void notifyDataChanged();

        void showApps(List<CustomerFollowBean> apps);

        /**
         * The presenter sets Loading while a page is fetched, then TheEnd or Idle when a result
         * arrives.
         */
        void setFooterState(LoadingFooter.State state);

        void setSearchVisible(boolean isVisible);

        void setLoading(boolean isLoading);

        void setEmptyViewVisible(boolean isVisible);

        void setNoAppVisible(boolean isVisible);

        void setTipVisible(boolean isVisible);

        void setListVisible(boolean isVisible);

        void showToast(String msg);

        void setCurrentTab(int currentTab);

    }
}

/*
 * Presents a tabbed list of followed apps. It owns an AppListModel, forwards user actions to it,
 * and turns the model's callbacks into panel visibility, footer states and toasts. Construction
 * builds the model and gives its app list to the view. start() hides all panels, shows a loading
 * dialog and calls startLoad. onCompanyChecked dismisses that dialog and then opens the
 * organisation screen, shows the first-use loading panel, or selects tab 0. Later loads go through
 * loadData (true for refresh, false for paging and tab switches) and come back through
 * onLoadResult. The view's Context is cast to Activity for navigation, so the view must be an
 * Activity.
 */
package com.galvonex.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.domain.CustomerFollowBean;
import com.galvonex.ui.model.AppListModel;
import com.galvonex.ui.search.CrmCustomerSearchActivity;

/**
 * 功能描述：移动crm应用列表
 */
public class AppListPresenter implements AppListContract.Presenter {
    /**
     * Reassigned by notifyAppFollowed; the callback reads counts and the tab index from this
     * field, not from the model that raised the callback.
     */
    private AppListModel model;

    private AppListContract.View2 view;

    /**
     * 接收model层的回调，并将数据回调到view层（View的控制）
     */
    private AppListModel.Callback modelCallback = new AppListModel.Callback() {
        @Override
        public void onDataChanged() {
            view.notifyDataChanged();
        }

        // A refresh stops the pull indicator, and reachEnd picks TheEnd or Idle for the footer.
        // When loadComplete is false, a timeout toast is the only further reaction and the panels
        // stay as they were.
        @Override
        public void onLoadResult(boolean loadComplete, boolean isRefrsh, boolean reachEnd) {
            if (isRefrsh) {
                view.hideRefreshing();
            }
            view.setFooterState(reachEnd ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);

            //如果加载完成了数据
            if (loadComplete) {

                if (model.getCount() == 0) {//如果获取不到数据
                    // With no rows on tab 0, every content panel is replaced by the empty view. On
                    // any other tab only the list is swapped for the no-app panel, so search and
                    // tip keep their current state.
                    if (model.getCurrentIndex() == 0) {
                        view.setListVisible(false);
                        view.setSearchVisible(false);
                        view.setTipVisible(false);
                        view.setNoAppVisible(false);
                        view.setEmptyViewVisible(true);
                    } else {
                        view.setEmptyViewVisible(false);
                        view.setEmptyViewVisible(false);
                        view.setListVisible(false);
                        view.setNoAppVisible(true);
                    }
                } else {
                    // Any row at all restores search, tip and list and hides both empty panels.
                    view.setSearchVisible(true);
                    view.setTipVisible(true);
                    view.setEmptyViewVisible(false);
                    view.setListVisible(true);
                    view.setNoAppVisible(false);
                }
                view.notifyDataChanged();
            } else {
                view.showToast(ContextUtils.getString2(R.string.conn_timeout));
            }
        }


        @Override
        public void onError(String errorMsg) {
            view.showToast(errorMsg);
        }

        @Override
        public void onCompanyChecked(boolean hasCompany) {
            LoadingDialogManager.getInstance().dismissDialog();
            // An isAdmin value of 1 picks both the admin flag and the admin tip string for the
            // organisation screen; the list activity is then finished.
            if (hasCompany) {
                //切换组织架构
                AppNavigator.openColleagueOrgWithTips((Activity) view.getContext(), Me.get().isAdmin == 1, "", Me.get().isAdmin == 1 ? ContextUtils.getString2(R.string.crm_set_org_admin) : ContextUtils.getString2(R.string.crm_set_org));
                ((Activity) view.getContext()).finish();
            } else {
                // 第一次启动 loading 显示
                if (AppPrefs.isFirstUseCrmClient()) {
                    // The first-use loading panel stays up until onRetry hides it and selects tab
                    // 0; the cleared flag sends later launches straight to tab 0.
                    showLoading();
                    AppPrefs.setFirstUseCrmClient(false);
                } else {
                    selectTab(0);
                }
            }
        }
    };

    private void showLoading() {
        view.setLoading(true);
    }

    public AppListPresenter(@NonNull AppListContract.View2 view) {
        this.view = view;
        initModel();
    }

    /**
     * The callback is set before any load can start, so every result reaches the view; the model
     * is built from the view's Context, so the view must already be assigned.
     */
    private void initModel() {
        model = new AppListModel(view.getContext());
        model.setCallback(modelCallback);
        view.showApps(model.getApps());
    }

    @Override
    public void start() {
        startLoading();
    }

    @Override
    public void notifyAppFollowed() {
        model = null;
        // Builds a fresh model, hands its app list to the view and reloads.
        initModel();
        start();
    }

    /**
     * Hides every content panel so nothing stale shows behind the loading dialog; onLoadResult or
     * selectTab turn the right ones back on.
     */
    private void startLoading() {
        view.setListVisible(false);
        view.setSearchVisible(false);
        view.setTipVisible(false);
        view.setNoAppVisible(false);
        view.setEmptyViewVisible(false);

        // This dialog is dismissed in onCompanyChecked.
        LoadingDialogManager.getInstance().showMessageByResId(view.getContext(), R.string.xlistview_header_hint_loading);
        model.startLoad();
    }

    @Override
    public void openSearch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CrmCustomerSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void selectTab(int index) {
        // Runs when the tab changes or the current tab has no rows. Example: on tab 1 with 5 rows,
        // selectTab(1) does nothing; with 0 rows it re-checks the tab.
        if (index != model.getCurrentIndex() || model.getCount() == 0) {
            view.setCurrentTab(index);
            model.setCurrentIndex(index);

            // A tab never loaded and still empty starts a non-refresh load whose outcome arrives
            // in onLoadResult. A loaded tab only swaps between the list and the no-app panel by
            // row count.
            if (!model.isLoaded() && model.getCount() == 0) {
                view.setFooterState(LoadingFooter.State.Loading);
                model.loadData(false);
            } else {
                if (model.getCount() == 0) {
                    view.setListVisible(false);
                    view.setNoAppVisible(true);
                } else {
                    view.setListVisible(true);
                    view.setNoAppVisible(false);
                }
            }
            view.showApps(model.getApps());
            view.notifyDataChanged();
        }
    }

    @Override
    public void removeApp(int index) {
        // Negative indices and an empty list are ignored; any other index goes straight to the
        // model.
        if (index >= 0 && !model.getApps().isEmpty()) {
            model.removeAt(index);
        }
    }

    @Override
    public void loadMore() {
        view.setFooterState(LoadingFooter.State.Loading);
        model.loadData(false);
    }

    @Override
    public void refresh() {
        view.showRefreshStart();
        model.loadData(true);
    }

    /**
     * Clears the first-use loading panel and loads tab 0; tab 0 passes the check in selectTab
     * whenever it is not current or has no rows.
     */
    @Override
    public void onRetry() {
        view.setLoading(false);
        selectTab(0);
    }

    @Override
    public void openApp(int index) {
        if (index >= 0 && !model.getApps().isEmpty()) {
            CustomerFollowBean customerFollowBean = model.getApps().get(index);
            String appId = customerFollowBean.appId;
            String urlParam = customerFollowBean.urlParam;
            // An item with a blank appId is skipped silently; otherwise urlParam is passed as is
            // and the app or URL opens from the view's Activity.
            if (StringUtils2.isBlank(appId)) {
                return;
            }
            LightAppNavigator.openAppOrUrlDefault((Activity) view.getContext(), appId, urlParam);
        }
    }
}

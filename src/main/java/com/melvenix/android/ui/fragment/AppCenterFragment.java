/*
 * Shows a paged list of app portal entries in one of four modes chosen by showType, and lets the
 * user open, add, request access to, leave or remove each app. The mode must be set before
 * onCreateView, because that method turns it into the cache key mCategory and then builds the
 * PortalDao, the list and the presenter. The list rows come from a cursor that the LoaderManager
 * gets from that PortalDao, and onCursorLoaded hands the cursor to the adapter. Bus PortalEvents,
 * the team-apps screen result and app removal each reload the current page, or in search mode run
 * the search again. Scrolling to the bottom raises pageIndex until the list holds totalCount rows.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.squareup.otto.Subscribe;
import com.melvenix.android.base.BaseEvent;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dailog.ConfirmDialogBuilder;
import com.melvenix.android.dao.PortalDao;
import com.melvenix.android.data.prefs.AdPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.event.PortalEvent;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.activity.DredgeAppActivity;
import com.melvenix.android.ui.activity.EnterpriseSortActivity;
import com.melvenix.android.ui.adapter.app.AppCenterAdapter;
import com.melvenix.android.ui.model.AppCenterModelOld;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.melvenix.android.ui.view.AdBannerView;
import com.melvenix.android.ui.view.LoadingFooter;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.SchemeRouter;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.stats.AdStatsReporter;

import java.util.List;

public class AppCenterFragment extends KDBaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AppCenterContract.AppCenterView, AppCenterModelOld.AppListCallback, AppPermissionModel.PermissionCallback {
    /**
     * Visible only in search mode (showType 2); initSearchBox hides it otherwise.
     */
    protected View searchBox;
    private EditText searchEdit;
    private ImageView searchClear;
    private TextView searchButton;
    private ListView listView;
    private LoadingFooter loadingFooter;
    /**
     * Built with cacheDao and showType, and switched into search mode when showType is 2.
     */
    private AppCenterAdapter adapter;
    private View emptyView;
    /** The way to the team's apps (EnterpriseSortActivity), which the opened-apps list shows to app managers. */
    private View teamAppsView;
    private AdBannerView bannerView;
    /**
     * 不显示广告条的时候, 用此虚线条占位
     */
    private View dividerLine;
    private AppPermissionModel permissionModel;
    private AppCenterModelOld appModel;
    /**
     * Used as the source of mCategory only in mode 1, but passed to every presenter.loadApps call.
     */
    private AppCategory category = null;
    /**
     * Set when a row's permission action is tapped and read when the auth reply arrives in
     * onOpenAppAuthLoaded; a second tap before the reply replaces it.
     */
    private PortalModel selectedPortal;//当前选中的应用
    /**
     * Cache key derived from showType in onCreateView ("app_recommend", a category id,
     * "app_searchbox" or "app_opened"); null before then.
     */
    private String mCategory = null;
    /**
     * Created in onCreateView; onCreateLoader returns its cursor loader, so the loader can only
     * start after the view exists.
     */
    PortalDao cacheDao = null;
    /**
     * Created at the end of onCreateView and released in onDetach.
     */
    private AppCenterPresenter presenter;

    /**
     * Starts at 1 and grows by one for each scroll-triggered load; every reload passes the current
     * value.
     */
    private int pageIndex = 1;//当前页
    /**
     * Written by the presenter through setTotalCount and compared with the list size for paging
     * and for the footer state.
     */
    private int totalCount = 0;//总数量

    /**
     * 显示的类型
     */
    private int showType = 0;
    /**
     * Registered on the bus in onCreate and unregistered in onDestroy.
     */
    private PortalChangeListener portalChangeListener = new PortalChangeListener();

    /**
     * Event types 0 and 2 reload the current page except in search mode, where they are ignored.
     * Types 1 and 3 reload the page outside search mode, and inside it run the trimmed query
     * again. Type 2 is also posted by confirmDeleteApp.
     */
    private class PortalChangeListener {
        @Subscribe
        public void onPortalModelChange(PortalEvent event) {
            switch (event.getType()) {
                case 0:
                case 2:
                    if (showType == 2) {
                        return;
                    }
                    presenter.loadApps(category, pageIndex, mCategory);
                    break;
                case 1:
                    if (showType != 2) {
                        presenter.loadApps(category, pageIndex, mCategory);
                        break;
                    }
                    if (showType == 2) {
                        presenter.searchApps(searchEdit.getText().toString().trim(), mCategory);
                    }
                    break;
                case 3:
                    if (showType != 2) {
                        presenter.loadApps(category, pageIndex, mCategory);
                        break;
                    }
                    if (showType == 2) {
                        presenter.searchApps(searchEdit.getText().toString().trim(), mCategory);
                    }
                    break;
            }
        }
    }

    /**
     * Must be called before onCreateView, since the cache key, list padding, header and adapter
     * mode are all fixed there.
     */
    public void setShowTypeAndCategory(int showType, AppCategory category) {
        this.showType = showType;
        this.category = category;
    }

    /**
     * The order matters: the banner is built first, then the search box, the empty view and the
     * list. The footer and header are added before setAdapter, which older Android releases
     * require.
     */
    private void initListView(View view) {
        bannerView = new AdBannerView(mActivity) {
            @Override
            public void onItemClose(Object ad, int position) {
                closeAd((CommonAd) ad, position);
            }

            @Override
            public void bindItem(Object ad, ImageView imgvGallery, View btnClose) {
                bindAd((CommonAd) ad, imgvGallery, btnClose);
            }

            @Override
            public void onItemClick(Object ad) {
                openAd((CommonAd) ad);
            }

            public void closeAd(CommonAd ca, int position) {
                // Only closeType 1 records a flag under the ad's key in AdPrefs; other close types
                // store nothing here.
                if (1 == ca.closeType) {
                    AdPrefs.setAdFlagValue(ca.key, true);
                }
            }

            public void openAd(CommonAd ca) {
                // The click is traced before the null check, so even a null ad is counted; a real
                // ad is opened, its link routed, and the click reported under "appcenter".
                EventTracker.trace("pinpaiClick");
                if (ca == null) {
                    return;
                }
                LightAppNavigator.openAd(ca);
                SchemeRouter.openMessageLink(AppCenterFragment.this.mActivity, ca.detailUrl, null, null, ca.title, null);
                AdStatsReporter.reportClick(ca.key, "appcenter");
            }

            public void bindAd(CommonAd ca, ImageView imgvGallery, View btnClose) {
                ImageLoaderUtils.displayImage(AppCenterFragment.this.mActivity, ca.pictureUrl, imgvGallery, R.drawable.appstore_img_bannerplaceholder, false);
                // The close button appears only when the ad allows closing; a show is reported
                // each time a row is bound.
                btnClose.setVisibility(ca.canClose?View.VISIBLE:View.GONE);
                AdStatsReporter.reportShow(ca.key, "appcenter");

            }
        };
        initSearchBox(view);
        emptyView = view.findViewById(R.id.app_center_nodata);
        teamAppsView = view.findViewById(R.id.app_center_team_apps);
        teamAppsView.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.app_center_listview);
        if (showType == 2) {
            // Search mode drops the list's top padding and keeps the other sides as they are.
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), listView.getPaddingBottom());
        }
        loadingFooter = new LoadingFooter(mActivity);
        listView.addFooterView(loadingFooter.getView());
        // Only mode 1 gets the header with the banner and divider line; it is added as not
        // selectable, and item clicks subtract it from the position.
        if (showType == 1) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fag_common_app_header_diver, null);
            dividerLine = headerView.findViewById(R.id.tv_divider_line);
            bannerView.initView(headerView);
            listView.addHeaderView(headerView, null, false);
        }

        adapter = new AppCenterAdapter(mActivity, cacheDao, showType);
        adapter.setSearchMode(showType == 2);
        listView.setAdapter(adapter);

        // 列表中应用的操作回调:如打开,开通,退出等
        adapter.setOnAppActionListener(new AppCenterAdapter.OnAppActionListener() {
            @Override
            public void onOpenClick(int position, PortalModel portalModel) {
                AppLauncher.openPortalModel(getActivity(), portalModel);
            }

            @Override
            public void onActionClick(int position, PortalModel portalModel) {
                // Rows without an app id ignore the action.
                if (StringUtils2.isEmpty(portalModel.getAppId())) {
                    return;
                }
                // Status 1 opens the app directly when access control has an index URL, and
                // otherwise starts DredgeAppActivity, always with category "app_recommend".
                // Statuses 0, 2 and 3 all request permission with the same callback, which only
                // toasts errors; other statuses do nothing.
                switch (portalModel.openStatus) {
                    case 1: // 开通
                        if (portalModel.accessControl && !TextUtils.isEmpty(portalModel.accessControlIndexUrl)) {
                            LightAppNavigator.openPortalApp(getActivity(), portalModel);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("extra_app_portal", portalModel);
                            intent.putExtra("extra_app_category", "app_recommend");
                            intent.setClass(getActivity(), DredgeAppActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 0:
                    case 2:
                        AccountHelper.getInstance().requestAppPermission(getContext(), portalModel, cacheDao, new AccountHelper.PortalCallback() {
                            @Override
                            public void onPermissionResult(boolean result) {
                            }

                            @Override
                            public void onShareSuccess(SendMessageItem sendMsgItem) {
                            }

                            @Override
                            public void onError(String errorStr) {
                                ToastUtils.showToast(getContext(), errorStr);
                            }
                        });
                        break;
                    case 3:
                        AccountHelper.getInstance().requestAppPermission(getContext(), portalModel, cacheDao, new AccountHelper.PortalCallback() {
                            @Override
                            public void onPermissionResult(boolean result) {
                            }

                            @Override
                            public void onShareSuccess(SendMessageItem sendMsgItem) {
                            }

                            @Override
                            public void onError(String errorStr) {
                                ToastUtils.showToast(getContext(), errorStr);
                            }
                        });
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExitClick(int position, PortalModel portalModel) {
                // The user leaves the app; its row then shows it not added.
                AccountHelper.exitApp(portalModel, cacheDao, new AccountHelper.PortalCallback() {
                    @Override
                    public void onPermissionResult(boolean result) {
                    }

                    @Override
                    public void onShareSuccess(SendMessageItem sendMsgItem) {
                    }

                    @Override
                    public void onError(String errorStr) {
                        ToastUtils.showToast(getContext(), errorStr);
                    }
                });
            }

            @Override
            public void onPermissionClick(int position, PortalModel portalModel) {
                // The loading dialog shown here is dismissed by onGetOpenAppAuthFail or
                // onOpenAppAuthLoaded.
                permissionModel.fetchOpenAppAuth(portalModel.getAppId());
                selectedPortal = portalModel;
                LoadingDialogManager.getInstance().showDialogWithMessage(getContext(), ContextUtils.getString2(R.string.app_center_1));
            }

            @Override
            public void onRemoveClick(int position, PortalModel portalModel) {
                confirmDeleteApp(portalModel);
            }
        });
    }

    /**
     * Wires the query field, its clear icon, and a button that reads "cancel" and closes the page.
     */
    private void initSearchBox(View view) {
        searchBox = view.findViewById(R.id.app_center_searchbox);
        searchBox.setVisibility(showType == 2 ? View.VISIBLE : View.GONE);
        searchEdit = (EditText) view.findViewById(R.id.txtSearchedit);
        searchEdit.setHint(ContextUtils.getString2(R.string.app_center_2));
        searchButton = (TextView) view.findViewById(R.id.searchBtn);
        searchButton.setText(R.string.btn_cancel);
        searchButton.setVisibility(View.VISIBLE);
        searchClear = (ImageView) view.findViewById(R.id.search_header_clear);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the clear icon; an empty query hides it and the empty view too,
                // so the no-data message is not left up for a blank search.
                String wd = searchEdit.getText().toString();
                if (wd != null && wd.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                } else {
                    searchClear.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the search on the IME search action or on an Enter key event; the event is
                // null for plain IME actions, hence the check. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    presenter.searchApps(searchEdit.getText().toString().trim(), mCategory);
                    return true;
                }

                return false;
            }
        });
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides the icon and the empty view.
                searchEdit.setText("");
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppNavigator.closePage(mActivity);
            }
        });
    }

    private void setListListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // List positions count header rows, so the header count is subtracted: in mode 1,
                // tapping position 1 gives adapter item 0. A null item is ignored.
                PortalModel model = (PortalModel) adapter.getItem(pos - listView.getHeaderViewsCount());
                if (model == null) {
                    return;
                }
                // The trace value records whether the user is an app manager.
                EventTracker.traceEvent("app_detail_open", TeamCache.isAppManager()?"应用管理员":"普通用户");
                AppNavigator.openAppDetail(mActivity, model, mCategory);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Offline scrolling never requests a page.
                if (!RuntimeState.isNetworkAvailable()) {
                    return;
                }
                // 滚动到底部时加载下一页
                if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // The next page loads when the last row is visible, the list is neither empty nor
                // only header and footer rows, and getCount (which counts those rows too) is below
                // totalCount. Example: totalCount 25 with 20 rows plus the footer gives 21 < 25,
                // so pageIndex goes from 1 to 2.
                if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != 0
                        && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()
                        && listView.getCount() < totalCount) {
                    pageIndex += 1;
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    presenter.loadApps(category, pageIndex, mCategory);
                }
            }
        });
    }

    private void confirmDeleteApp(final PortalModel model) {
        // On confirm the app is removed, a type 2 PortalEvent is posted (reloading this list
        // outside search mode), and a loading dialog waits for onAppRemoved or onRemoveAppError.
        new ConfirmDialogBuilder().setTitle(getString(R.string.enterprise_is_delete, model.getAppName()))
                .setMessage(String.format(MelvenixApplication.getContext().getString(R.string.remove_app_warm)))
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .setNegativeText(MelvenixApplication.getContext().getResources().getString(R.string.btn_cancel))
                .setPositiveText(MelvenixApplication.getContext().getString(R.string.timeline_menu_delete))
                .setPositiveListener(new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onClick(View v) {
                        appModel.removeApp(model.getAppId(), model);
                        PortalEvent event = new PortalEvent();
                        event.setType(2);
                        EventBusProvider.getBus().postOnMainThread(event);
                        LoadingDialogManager.getInstance().showDialogWithMessage(getActivity(), ContextUtils.getString2(R.string.app_center_1));
                    }
                }).create(getActivity()).show();
    }

    @Override
    public void setEmptyViewVisibility(int visibility) {
        emptyView.setVisibility(visibility);
    }

    @Override
    public void setFooterState(LoadingFooter.State status) {
        loadingFooter.setState(status);
    }

    @Override
    public void setTotalCount(int totalCount) {
        // Read by the scroll listener and onCursorLoaded to decide whether more pages exist.
        this.totalCount = totalCount;
    }

    @Override
    public void onAdsLoaded(List<CommonAd> list) {
        // The divider is hidden first and shown again only when the ad list is null or empty; both
        // views matter only in mode 1.
        if (dividerLine != null)
            dividerLine.setVisibility(View.GONE);
        if (bannerView != null)
            bannerView.setAds(list);

        if ((list == null || list.isEmpty()) && dividerLine != null) {
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // 生命周期方法
    // /////////////////////////////////////////////////////////////////////
    @Override
    public void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        // Search mode loads nothing until a query is submitted.
        if (showType != 2) {
            presenter.loadApps(category, pageIndex, mCategory);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 0 with this fragment as its callbacks; onCreateLoader supplies the cursor from
        // cacheDao.
        getLoaderManager().initLoader(0, null, this);
        // Outside search mode the current page is requested here as well as in onAttachActivity.
        if (showType != 2) {
            presenter.loadApps(category, pageIndex, mCategory);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code used to open the team's apps; the list reloads whatever the
        // result code is.
        if (requestCode == 101) {
            presenter.loadApps(category, pageIndex, mCategory);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_center_team_apps:
                // the team's apps: ordered, removed or opened to others there; this list reloads on the way back
                Intent intent = new Intent(mActivity, EnterpriseSortActivity.class);
                intent.putExtra("BUNDLE_TITLEBAR_TITLE", getString(R.string.enterprise_enable));
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }

    /**
     * The opened-apps list shows app managers (TeamCache.isAppManager, which home sets once the server answers) the
     * way to the team's apps, and its rows their Access and Remove.
     */
    private void showManagerControls() {
        // Null until initListView runs, so calls made before the view exists do nothing.
        if (teamAppsView == null) {
            return;
        }
        teamAppsView.setVisibility(showType == 3 && TeamCache.isAppManager() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusProvider.getBus().register(portalChangeListener);

        // Both models call back into this fragment and are unregistered in onDestroy.
        appModel = new AppCenterModelOld();
        appModel.register(this);

        permissionModel = new AppPermissionModel();
        permissionModel.register(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return cacheDao.getCursorLoader();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_app_center, container, false);
        // Mode 1 without a category, and any unknown showType, keep "app_recommend".
        mCategory = "app_recommend";
        switch (showType) {
            case 0:
                mCategory = "app_recommend";
                break;
            case 1:
                if (category != null) {
                    mCategory = category.categoryId;
                }
                break;
            case 2:
                mCategory = "app_searchbox";
                break;
            case 3:
                mCategory = "app_opened";
                break;
            default:
                break;
        }

        cacheDao = new PortalDao(mActivity, mCategory);
        // In search mode the cache is cleared both here and in onDetach.
        if (showType == 2) {
            AccountHelper.getInstance().clearCache(cacheDao);
        }
        initListView(view);
        setListListeners();
        // The presenter is created after the list exists and is told the mode, since its results
        // update the views built above.
        presenter = new AppCenterPresenter();
        presenter.attachView(this);
        presenter.setShowType(showType);
        return view;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onCursorLoaded(loader, data);
    }

    /**
     * Swaps in the new cursor, then updates the manager controls, the footer and the empty view.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data);
        showManagerControls();
        // 刷新footer
        loadingFooter.setState((totalCount > 0 && adapter.getCount() < totalCount) ? LoadingFooter.State.Idle : LoadingFooter.State.TheEnd);
        // In search mode a typed query leaves the empty view as it was, and an empty query hides
        // it; other modes show it only for a null or empty cursor.
        if (showType == 2) {
            if (searchEdit.getText() == null || !TextUtils.isEmpty(searchEdit.getText().toString())) {
                return;
            }
            emptyView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(data != null && data.getCount() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader resets.
        adapter.changeCursor(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the three registrations made in onCreate.
        EventBusProvider.getBus().unregister(portalChangeListener);
        appModel.unregister(this);
        permissionModel.unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter exists only once onCreateView has run.
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (showType == 2) {
            AccountHelper.getInstance().clearCache(cacheDao);
        }
        if (bannerView != null) {
            bannerView.onDestroy();
        }
    }

    /**
     * Outside search mode the current page reloads; the dialog from confirmDeleteApp is dismissed
     * either way.
     */
    @Override
    public void onAppRemoved(PortalModel model) {
        if (showType != 2) {
            presenter.loadApps(category, pageIndex, mCategory);
        }
        LoadingDialogManager.getInstance().dismissDialog();
    }

    /**
     * These list results go unused here; rows arrive through the cursor loader instead.
     */
    @Override
    public void onAllEnterpriseAppsLoaded(List<PortalModel> models) {

    }

    @Override
    public void onRecommendAppsLoaded(List<PortalModel> models) {

    }

    @Override
    public void onAppsSorted(List<PortalModel> models) {

    }

    @Override
    public void onAllEnterpriseAppsError(String error) {
    }

    @Override
    public void onRemoveAppError(String error) {
        // Closes the delete dialog's loading indicator and toasts the error.
        LoadingDialogManager.getInstance().dismissDialog();
        ToastUtils.showToast(getContext(), error);
    }

    @Override
    public void onSortAppsError(String error) {
    }

    @Override
    public void onRecommendAppsError(String error) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner view is always created in initListView, even when no header shows it.
        bannerView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        bannerView.onResume();
        // The manager state may have changed while the fragment was paused, so the team-apps entry
        // and the rows are refreshed.
        showManagerControls();
        adapter.notifyDataSetChanged();
    }

    /**
     * Like setShowTypeAndCategory, this only takes effect if called before onCreateView.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }

    // /////////////////////////////////////////////////////////////////////
    // 消息处理
    // /////////////////////////////////////////////////////////////////////
    public void handleEvent(BaseEvent event) {

    }

    /**
     * Any event that is not a BaseEvent throws ClassCastException here; handleEvent does nothing.
     */
    public void onEvent(Object event) {
        handleEvent((BaseEvent) event);
    }

    @Override
    public void onGetOpenAppAuthFail() {
        // Closes the dialog opened by a row's permission action.
        LoadingDialogManager.getInstance().dismissDialog();
    }

    /**
     * The open, add and auth-setting callbacks below are left empty.
     */
    @Override
    public void onOpenAppForUserSuccess() {
    }

    @Override
    public void onOpenAppForUserFail() {
    }

    @Override
    public void onAddAppForUserSuccess() {
    }

    @Override
    public void onAddAppForUserFail() {
    }

    @Override
    public void onSetOpenAppAuthSuccess(String code) {

    }

    @Override
    public void onSetOpenAppAuthFail(int code) {

    }

    /**
     * Opens DredgeAppActivity with the row chosen in onPermissionClick and the loaded permission
     * details.
     */
    @Override
    public void onOpenAppAuthLoaded(GetOpenAppAuthResp.GetOpenAppAuthRespParams params) {
        LoadingDialogManager.getInstance().dismissDialog();

        Intent intent = new Intent();
        intent.setClass(getActivity(), DredgeAppActivity.class);
        intent.putExtra("extra_app_portal", selectedPortal);
        intent.putExtra("extra_app_permission_detail", params);
        startActivity(intent);
    }

    /**
     * The request and refresh callbacks below are left empty.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestEnd() {

    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }
}

/*
 * Shows the team's enabled apps in a RecyclerView and lets an app manager switch into an edit mode
 * to reorder them, with further actions to open, uninstall, delete or request each app. Adapter
 * gestures go to the presenter through adapterListener, and the presenter answers through the
 * EnterpriseSortView methods, which forward list changes to the adapter and drive progress,
 * loading and toast feedback. Edit mode is held in two places, the activity's editMode field and
 * the presenter's own flag, so every switch shown here sets both. sortChanged records whether any
 * item moved since edit mode was last entered and decides whether leaving edit mode asks to save.
 */
package com.melvenix.android.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.dailog.ConfirmDialogBuilder;
import com.melvenix.android.data.AppSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.iview.EnterpriseSortView;
import com.melvenix.android.ui.adapter.EnterpriseSortAdapter;
import com.melvenix.android.ui.entity.EnterpriseSortItemWrapper;
import com.melvenix.android.ui.viewmodel.EnterpriseSortPresenter;
import com.melvenix.android.ui.viewmodel.EnterpriseSortPresenter2;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.AppListCache;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.report.InviteReporter;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.PortalModel;

import java.util.List;

public class EnterpriseSortActivity extends SwipeBackActivity implements EnterpriseSortView {

    private EnterpriseSortAdapter adapter;

    /**
     * Mirrors the presenter's edit flag; flipped by the title bar's right button and cleared when
     * the back press leaves edit mode.
     */
    private boolean editMode = false;
    /**
     * Set by each drag move and reset whenever edit mode is entered; only onBackPressed reads it,
     * to decide whether to prompt.
     */
    private boolean sortChanged = false;

    private RecyclerView appList;

    /**
     * Assigned an EnterpriseSortPresenter in onCreate and null before that, so adapter callbacks
     * and title-bar taps depend on onCreate having run.
     */
    private EnterpriseSortPresenter2 presenter;

    /**
     * Created on the first showProgress call and reused afterwards; dismissProgress does nothing
     * while it is null or not showing.
     */
    private ProgressDialog mProgressDialog;

    private boolean bChanged = false;

    private boolean isPortalEnabled = false;

    /**
     * Each callback casts the adapter's item object to EnterpriseSortItemWrapper, so an object of
     * any other type fails with a ClassCastException.
     */
    private EnterpriseSortAdapter.AdapterListener adapterListener = new EnterpriseSortAdapter.AdapterListener() {
        @Override
        public void onItemMoved(int from, int to, Object sourceObj) {
            // The presenter learns of the move first; the flag then makes a later back press offer
            // save or discard.
            presenter.onSortItemMoved(from, to, (EnterpriseSortItemWrapper) sourceObj);
            sortChanged = true;
            bChanged = true;
        }

        @Override
        public void onItemOpen(int position, Object object) {
            // The event is tagged with the user's role, picked by isAppManager, so opens by
            // managers and by other users are counted apart.
            EventTracker.traceEvent("app_detail_open", AppSettings.TeamCache.isAppManager() ? "应用管理员" : "普通用户");
            presenter.onItemOpen(position, (EnterpriseSortItemWrapper) object);
        }

        @Override
        public void onItemUninstall(final int position, final Object object) {
            // Uninstall needs confirmation: the dialog names the app, and only the positive button
            // reaches the presenter, while cancelling or touching outside leaves the item as it
            // is.
            new ConfirmDialogBuilder().setMessage(
                    String.format(getString(R.string.enterprise_is_delete),
                            ((EnterpriseSortItemWrapper) object).getPortalModel().getAppName()))
                    .setTitle(getString(R.string.remove_app_warm))
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setNegativeText(getResources().getString(R.string.btn_cancel))
                    .setPositiveText(getString(R.string.timeline_menu_delete))
                    .setPositiveListener(new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void onClick(View dialog) {
                            bChanged = true;
                            presenter.onItemUninstall(position, (EnterpriseSortItemWrapper) object);
                        }
                    }).create(EnterpriseSortActivity.this).show();
        }

        @Override
        public void onItemDelete(int position, Object object) {
            EnterpriseSortItemWrapper item = (EnterpriseSortItemWrapper) object;
            int reqStatus = item.getPortalModel().reqStatus;
            // Only request statuses 0 and 3 are reported as an app-row action; any other status
            // skips the report, and in every case the presenter still gets the delete.
            switch (reqStatus){
                case 0:
                case 3:
                    InviteReporter.reportAppRow("应用行");
                    break;
                default:
                    break;
            }
            presenter.onItemDelete(position, item);
        }

        @Override
        public void onDredgeRequest(int position, Object object) {
            EnterpriseSortItemWrapper item = (EnterpriseSortItemWrapper) object;
            presenter.onDredgeRequest(item);
        }
    };

    /**
     * Updates only the adapter and title bar, not the presenter, so each caller also calls
     * presenter.setEditMode. Entering clears sortChanged so only moves from this session count;
     * leaving restores the edit-sort button and sets titleText from the BUNDLE_TITLEBAR_TITLE
     * extra when it is non-empty, else from the back label.
     */
    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.setEditMode(this.editMode);
        if (this.editMode) {
            sortChanged = false;
            titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, getResources().getString(R.string.nav_back));
            titleBar.setRightBtnText(getString(R.string.enterprise_done));
        } else {
            titleBar.setRightBtnText(R.string.enterprise_edit_sort);
            titleText = getString(R.string.nav_back);
            if (getIntent() != null) {
                String title = getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
                if (!TextUtils.isEmpty(title)) titleText = title;
            }
            titleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        }
    }

    /**
     * Must run before any presenter callback, since setAppList, insertItem, updateItem and
     * removeItem all forward to this adapter.
     */
    private void initAppList() {
        appList = (RecyclerView) findViewById(R.id.enterprise_app_list);
        appList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EnterpriseSortAdapter(appList);
        appList.setAdapter(adapter);
        adapter.setListener(adapterListener);
    }

    @Override
    public void dismissProgress() {
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    @Override
    public void dismissLoading() {
        LoadingDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void setAppList(List<EnterpriseSortItemWrapper> apps) {
        adapter.setData(apps);
    }

    @Override
    public void insertItem(int insertPos, EnterpriseSortItemWrapper item) {
        adapter.insertItem(insertPos, item);
    }

    @Override
    public void showDredgeApp(GetOpenAppAuthResp.GetOpenAppAuthRespParams result, PortalModel portalModel) {
        Intent mIntent = new Intent();
        mIntent.setClass(this, DredgeAppActivity.class);
        mIntent.putExtra("extra_app_portal", portalModel);
        mIntent.putExtra("extra_app_permission_detail", result);
        startActivity(mIntent);
    }

    @Override
    public void updateItem(int position, EnterpriseSortItemWrapper item) {
        adapter.updateItem(position, item);
    }

    @Override
    public void removeItem(int position, EnterpriseSortItemWrapper item) {
        adapter.removeItem(position, item);
    }

    @Override
    public void onEmpty(String msg) {

    }

    @Override
    public void showProgress(String text) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(text);
        // Touches outside cannot dismiss the dialog, so it stays until dismissProgress is called.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    @Override
    public void showLoading(final String msg) {
        LoadingDialogManager.getInstance().showDialogWithMessage(this, msg);
    }


    @Override
    public void showToast(String msg) {
        // A null message is dropped instead of being shown.
        if (null != msg) {
            ToastUtils.show(this, msg);
        }
    }


    /**
     * Only a successful result for request code 0x01 carrying a non-null portal is handled; the
     * portal is wrapped as a view-type-1 item and passed to presenter.onSortItemUpdated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0x01:
                    if (data.hasExtra("portal")) {
                        if (null != data.getSerializableExtra("portal")) {
                            PortalModel model = (PortalModel) data.getSerializableExtra("portal");
                            EnterpriseSortItemWrapper item = new EnterpriseSortItemWrapper();
                            item.setPortalModel(model);
                            item.setViewType(1);
                            presenter.onSortItemUpdated(item);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * With unsaved moves the user picks save or discard: discarding leaves edit mode and calls
     * presenter.onStart2, while saving first sends the adapter's current item order. Without
     * moves, edit mode is simply left.
     */
    @Override
    public void onBackPressed() {
        if (editMode) {
            if (sortChanged) {
                new ConfirmDialogBuilder()
                        .setTitle(getString(R.string.enterprise_save_sort))
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setNegativeText(getString(R.string.enterprise_discard))
                        .setPositiveText(getString(R.string.enterprise_save))
                        .setNegativeListener(new ConfirmDialog.DialogClickListener() {
                            @Override
                            public void onClick(View dialog) {
                                presenter.setEditMode(false);
                                presenter.onStart2();
                                setEditMode(false);
                            }
                        }).setPositiveListener(new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View dialog) {
                        presenter.saveSortOrder(adapter.getItems());
                        presenter.setEditMode(false);
                        setEditMode(false);
                    }
                }).create(EnterpriseSortActivity.this).show();
            } else {
                presenter.setEditMode(false);
                setEditMode(false);
            }
        } else {
            // Outside edit mode a forced app-list refresh broadcast is sent before the activity
            // closes.
            AppListCache.sendForceRefreshBroadcast();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True only when the cached verified value is exactly "1"; null or any other value gives
        // false.
        isPortalEnabled = "1".equals(AppSettings.TeamCache.getEnterVerified());
        setContentView(R.layout.act_app_enterprise_sort);
        initTitleBar(this);
        // The adapter is built before the presenter is created and attached, so callbacks reached
        // from presenter.onCreate find it in place.
        initAppList();
        presenter = new EnterpriseSortPresenter(this);
        presenter.attachView(this);
        presenter.onCreate();
    }

    /**
     * Each lifecycle step is forwarded to the presenter after the superclass call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.enterprise_enable);
        // Only app managers see the edit button; for others it is INVISIBLE, which keeps its space
        // in the bar.
        titleBar.setRightBtnStatus(AppSettings.TeamCache.isAppManager() ? View.VISIBLE : View.INVISIBLE);
        titleBar.setRightBtnText(R.string.enterprise_edit_sort);
        titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping done saves the adapter's order before leaving edit mode, so this path
                // never prompts; tapping edit only logs the once-only trace. Both paths then flip
                // presenter and activity together.
                if (editMode) {
                    presenter.saveSortOrder(adapter.getItems());
                } else {
                    EventTracker.traceEventOnce("app_companyopenedapp_edit");
                }
                presenter.setEditMode(!editMode);
                setEditMode(!editMode);
            }
        });
        // The left button goes through onBackPressed, so the save prompt and the refresh broadcast
        // apply there too.
        this.titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}

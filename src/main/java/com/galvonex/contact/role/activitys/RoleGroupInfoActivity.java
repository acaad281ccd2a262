/*
 * Shows the roles of one group, lets the user pick roles and hands the picks back to the caller.
 * onCreate finds the views, then initData reads the intent extras (group and app ids, a
 * multi-select flag, preselected roles and excluded roles). initPresenter then passes those
 * settings to the presenter before it loads the roles. The presenter reports back through
 * showRoles, showSelectedRoles, showEmptyState and showLoading, which refill roleList and
 * selectedList, the lists behind the two adapters. Toggles, select-all and search text go to the
 * presenter, and confirm, back or the title back button finish with selectedList and a confirm
 * flag.
 */
package com.galvonex.contact.role.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.role.adapter.RoleListAdapter;
import com.galvonex.contact.role.adapter.RoleListAdapter2;
import com.galvonex.contact.role.presenter.RoleContract;
import com.galvonex.contact.role.presenter.RoleSelectPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录 -> 角色
 *
 */
public class RoleGroupInfoActivity extends SwipeBackActivity implements View.OnClickListener, RoleContract.View2 {
    //搜索
    private TextView searchButton;
    //搜索框
    private EditText searchEdit;
    //X
    private ImageView searchClearIcon;
    // 确定按钮
    private TextView bottomButton;
    /**
     * Base label of the confirm button; when roles are selected the count is appended, e.g. three
     * picks give "label(3)".
     */
    private String bottomBtnText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);

    private HorizontalListView bottomDepartmentList;

    private TextView emptyDataView;
    private ListView mListView;

    //全选布局
    private LinearLayout selectAllRoot, selectAllLayout;

    private ImageView selectAllIcon;

    private String groupId, appId;

    /**
     * Read from the intent in initData; it decides whether the select-all bar shows and is passed
     * to the presenter.
     */
    private boolean multiSelect = false;//默认单选
    /**
     * Value sent to the presenter on the next select-all tap; it flips after each tap, so the
     * first tap selects all and the second clears.
     */
    private boolean selectAllChecked = true; //全选

    /**
     * Both lists are created once in initData and afterwards only cleared and refilled, never
     * reassigned, while the adapters use them.
     */
    private List<RoleInfo> roleList;
    private List<RoleInfo> selectedList;

    private RoleListAdapter selectedAdapter;//底部视图
    private RoleListAdapter2 roleListAdapter;

    private RoleContract.Presenter presenter;

    private List<RoleInfo> whiteList;
    private List<RoleInfo> blackList;

    /**
     * Posts the delayed scroll in scrollBottomList; handleMessage acts on no message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                default:
                    break;
            }
        }
    };

    /**
     * Needs initView and initSearchView to have run, since it uses mListView,
     * bottomDepartmentList, selectAllRoot and bottomButton.
     */
    private void initData() {
        roleList = new ArrayList<>();
        selectedList = new ArrayList<>();
        roleListAdapter = new RoleListAdapter2(this, roleList, selectedList);
        roleListAdapter.setSelectable(true);
        roleListAdapter.setOnRoleClickListener(new RoleListAdapter2.OnRoleClickListener() {
            @Override
            public void onRoleClick(RoleInfo roleInfo) {
                if (presenter != null)
                    presenter.toggleRole(roleInfo);
            }
        });
        mListView.setAdapter(roleListAdapter);
        selectedAdapter = new RoleListAdapter(this, selectedList);
        bottomDepartmentList.setAdapter(selectedAdapter);

        //用于请求角色列表
        groupId = this.getIntent().getStringExtra("intent_groupid");
        appId = this.getIntent().getStringExtra("intent_appid");
        multiSelect = this.getIntent().getBooleanExtra("intent_ismulti", false);

        // This overrides the visible-by-default bar set in initView.
        if (multiSelect) {
            selectAllRoot.setVisibility(View.VISIBLE);
        } else {
            selectAllRoot.setVisibility(View.GONE);
        }

        // Roles in the white list start out selected and are later handed to the presenter as
        // selected.
        whiteList = (List<RoleInfo>) this.getIntent().getSerializableExtra("intent_white_list");
        if (whiteList != null && !whiteList.isEmpty()) {
            selectedList.addAll(whiteList);
            selectedAdapter.notifyDataSetChanged();
        }
        // The black list is only kept here; initPresenter passes it on as excluded roles.
        blackList = (List<RoleInfo>) this.getIntent().getSerializableExtra("intent_black_list");

        // Nothing selected means a disabled button with the plain label; showSelectedRoles applies
        // the same rule on every change.
        if (selectedList == null || selectedList.isEmpty()) {
            bottomButton.setEnabled(false);
            bottomButton.setText(bottomBtnText);
        } else {
            bottomButton.setEnabled(true);
            bottomButton.setText(bottomBtnText + "(" + selectedList.size() + ")");
        }
    }

    /**
     * Must follow initData because it reads multiSelect, blackList and selectedList; loading comes
     * last so the settings are in place before roles arrive.
     */
    private void initPresenter() {
        presenter = new RoleSelectPresenter(this);
        presenter.attachView(this);
        presenter.setMultiSelect(multiSelect);

        presenter.setExcludedRoles(blackList);
        presenter.addSelectedRoles(selectedList);
        presenter.loadRolesByGroup(appId, groupId);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.mListView);
        bottomDepartmentList = (HorizontalListView) findViewById(R.id.listview_department_bottom);
        bottomButton = (TextView) findViewById(R.id.tv_department_bottom_btn_new);

        selectAllRoot = (LinearLayout) findViewById(R.id.ll_selectall_root);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectAllIcon = (ImageView) findViewById(R.id.iv_selectAll);
        // Hides this search view; the search header found in initSearchView is the one wired up.
        findViewById(R.id.mListView_Search).setVisibility(View.GONE);

        //默认显示全选栏
        selectAllRoot.setVisibility(View.VISIBLE);
        bottomButton.setOnClickListener(this);
        selectAllLayout.setOnClickListener(this);
    }

    private void initListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header views, so they are subtracted to index roleList: with one
                // header, position 0 is ignored and position 1 maps to roleList[0].
                int headerViewsCount = mListView.getHeaderViewsCount();
                if (position - headerViewsCount < 0) {
                    return;
                }
                RoleInfo roleInfo = roleList.get(position - headerViewsCount);
                Intent intent = new Intent();
                intent.setClass(RoleGroupInfoActivity.this, RoleAllPersonsActivity.class);
                intent.putExtra("intent_rolename", roleInfo.getRolename());
                intent.putExtra("intent_roleid", roleInfo.getId());
                intent.putExtra("intent_appid", roleInfo.getAppId());
                RoleGroupInfoActivity.this.startActivity(intent);
            }
        });

        bottomDepartmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                if (presenter != null) {
                    int headerViewsCount = mListView.getHeaderViewsCount();
                    if (i - headerViewsCount < 0) {
                        return;
                    }
                    RoleInfo selectedRole = selectedList.get(i - headerViewsCount);
                    presenter.toggleRole(selectedRole);
                }
            }
        });

        // 搜索栏
        searchEdit.addTextChangedListener(new TextWatcher() {

            // Empty text hides the clear icon and empty view and brings back the select-all bar;
            // any text hides the bar and shows the clear icon.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search = searchEdit.getText().toString();
                if(search == null || search.length() <= 0){
                    searchClearIcon.setVisibility(View.GONE);
                    emptyDataView.setVisibility(View.GONE);
                    selectAllRoot.setVisibility(View.VISIBLE);
                }else{
                    selectAllRoot.setVisibility(View.GONE);
                    searchClearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed before filtering, so text of only spaces shows the clear icon yet
                // filters with an empty string.
                String search = s.toString().trim();
                presenter.filterRoles(search);
            }
        });

        searchClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the watcher, which restores the select-all bar and filters with
                // an empty string.
                searchEdit.setText("");
            }
        });
    }

    /**
     * Waits 100 ms before scrolling the bottom list to its last item, so a newly added role comes
     * into view.
     */
    private void scrollBottomList() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (selectedAdapter != null && selectedAdapter.getCount() > 0) {
                    bottomDepartmentList.setSelection(selectedAdapter.getCount() - 1);
                }
            }
        }, 100);
    }

    private void initSearchView() {
        searchButton = (TextView) findViewById(R.id.searchBtn);
        searchButton.setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        searchEdit.setHint(R.string.contact_role_search_hint);
        searchClearIcon = (ImageView) findViewById(R.id.search_header_clear);

        emptyDataView = (TextView) findViewById(R.id.tv_empty_data);
    }

    /**
     * The result code is RESULT_OK even when leaving without confirming; the caller tells the
     * cases apart by intent_confirm_end.
     */
    private void finishWithResult(boolean isOk) {
        Intent data = new Intent();
        data.putExtra("intent_selected_back", (Serializable) selectedList);
        data.putExtra("intent_confirm_end", isOk);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void showRoles(List<RoleInfo> roleInfos) {
        if (roleInfos != null) {
            roleList.clear();
            roleList.addAll(roleInfos);
        }
        roleListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSelectedRoles(List<RoleInfo> checkedRoles) {
        // A null list leaves the selection as is, while the button, both adapters and the scroll
        // are still updated.
        if (checkedRoles != null) {
            selectedList.clear();
            selectedList.addAll(checkedRoles);
        }
        if (selectedList == null || selectedList.isEmpty()) {
            bottomButton.setEnabled(false);
            bottomButton.setText(bottomBtnText);
        } else {
            bottomButton.setEnabled(true);
            bottomButton.setText(bottomBtnText + "(" + selectedList.size() + ")");
        }
        selectedAdapter.notifyDataSetChanged();
        roleListAdapter.notifyDataSetChanged();
        // Scrolling is posted after the adapters are told of the change, so it targets the new
        // last item.
        scrollBottomList();
    }

    @Override
    public void showEmptyState(boolean show) {
        // Called by the presenter when there are no roles to show.
        emptyDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // Shows the loading dialog with an empty message.
            LoadingDialogManager.getInstance().showDialogWithMessage(RoleGroupInfoActivity.this, "");
        } else {
            LoadingDialogManager.getInstance().dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the result and calls finish before the default back handling runs.
        finishWithResult(false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_all:
                if (presenter != null) {
                    // The icon shows the state about to be applied, then that state goes to the
                    // presenter.
                    if (selectAllChecked)
                        selectAllIcon.setImageResource(R.drawable.common_select_check);
                    else
                        selectAllIcon.setImageResource(R.drawable.common_select_uncheck);
                    presenter.setAllSelected(selectAllChecked);
                    //更改全选按钮状态
                    selectAllChecked = !selectAllChecked;

                }
                break;

            case R.id.tv_department_bottom_btn_new:
                // Confirm returns the current selection with intent_confirm_end set to true.
                finishWithResult(true);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init calls below run in a fixed order: views first, then data, listeners and finally
        // the presenter.
        setContentView(R.layout.act_role_group_main);
        initTitleBar(this);
        initView();
        initSearchView();
        initData();
        initListener();
        initPresenter();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.contact_role_main_title);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar back button returns the selection with intent_confirm_end set to
                // false, as the system back key does.
                finishWithResult(false);
            }
        });
    }
}

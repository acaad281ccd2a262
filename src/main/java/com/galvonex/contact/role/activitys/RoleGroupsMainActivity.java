/*
 * Shows role-tag groups loaded by a RoleTagContract presenter, with a keyword search over roles,
 * and runs in one of two modes chosen by the intent_from_personcontact_selected extra. In role
 * mode, taps toggle RoleInfo entries in selectedRoles, which both the bottom strip and the search
 * list render, and the selection returns in the intent_selected_back extra. In person mode, taps
 * open person-picking screens under request code 291, and selectedPersons travels to and from them
 * through the ObjectHolder singleton rather than the intent. onCreate must bind views, read extras
 * and build adapters before it starts the presenter, whose callbacks then fill the shared lists.
 */
package com.galvonex.contact.role.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.DensityUtils;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.contact.domain.RoleBinding;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.domain.RoleTypeInfo;
import com.galvonex.contact.domain.RoleTypeTagGroup;
import com.galvonex.contact.extfriends.ExtfriendTagsDetailActivity;
import com.galvonex.contact.helper.SelectionLimitChecker;
import com.galvonex.contact.personselected.view.PersonSelectBar;
import com.galvonex.contact.role.adapter.RoleGroupAdapter;
import com.galvonex.contact.role.adapter.RoleListAdapter;
import com.galvonex.contact.role.adapter.RoleSearchAdapter;
import com.galvonex.contact.role.presenter.RoleTagContract;
import com.galvonex.contact.role.presenter.RoleTagPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户标签主界面
 */
public class RoleGroupsMainActivity extends SwipeBackActivity implements RoleTagContract.View2 {
    /**
     * Filled from the intent_from_ignores_person_ids extra in initData and reset to null in
     * onDestroy, so it holds a value only while this screen exists; being static, it is the same
     * field for every instance.
     */
    public static List<String> ignoredPersonIds = null;

    private RoleTagContract.Presenter presenter;

    /**
     * The same list object that RoleGroupAdapter holds, so showTagGroups refills it in place
     * rather than replacing it; main-list item clicks index into it.
     */
    private List<RoleBinding> groupList;              // 主列表数据
    private List<RoleTypeTagGroup> groupRoles;
    private HorizontalListView departmentListView;
    private TextView bottomButton;
    private RelativeLayout emptyRoleLayout;

    private EditText searchEdit;
    private TextView searchButton;
    private ImageView searchClearView;
    private LinearLayout searchHeaderLayout;
    private RoleListAdapter whiteListAdapter;
    private List<RoleInfo> whiteList;
    private List<RoleInfo> blackList;
    /**
     * Role selection shared by reference with whiteListAdapter and searchAdapter; each change must
     * be followed by notifyDataSetChanged on them and a bottom button refresh, as
     * toggleRoleSelection does.
     */
    private List<RoleInfo> selectedRoles;
    PersonSelectBar personSelectedBar = new PersonSelectBar();
    private SelectedPersonAdapter selectedPersonAdapter;


    private List<RoleInfo> searchRoles;
    private List<RoleTypeInfo> searchGroups;
    private RoleSearchAdapter searchAdapter;

    private RoleGroupAdapter roleGroupAdapter;

    private ListView mListView;             // 主listview
    private ListView searchListView;        // 搜索界面的列表
    private TextView emptyDataView;         // 搜索为空的view

    /**
     * Read from intent_ismulti in initData; it decides whether toggleRoleSelection adds and
     * removes roles or replaces the whole selection.
     */
    private boolean isMulti;                // 是否多选
    private String appIds = "";

    // 从外部跳转进来的参数
    private boolean isFromPersonSelect;         // 是否从人员选择界面进来的
    private boolean isShowMe;                   // 是否显示包含自己
    private boolean isMultipleChoice = true;    // 是否多选
    private boolean isShowSelectAll = true;     //是否显示全选按钮
    private String bottomBtnLabel;
    private boolean isShowEmptyBottomBtn;
    /**
     * Stays -1 when the extra is absent; it is only forwarded to the detail screens and is not
     * checked on this screen.
     */
    private int maxSelect = -1;
    public final int pageMode = 1;
    /**
     * Person selection in person mode, shared with selectedPersonAdapter; it is replaced wholesale
     * from ObjectHolder or the presenter and trimmed by taps on the bottom strip.
     */
    private List<PersonDetail> selectedPersons;
    /**
     * Forwarded to PersonContactRolesActivity; openRoleTagsDetail reads the same extra again from
     * the incoming intent instead.
     */
    private boolean isForwardMultiMode;
    //从JsBridge进来需要人员保持选中
    private List<String> selectedPersonIds = null;
    private boolean isFromJsBridge = false;
    /**
     * Stays -1 unless the extra is set; the minimum check in the person bar's confirm runs only
     * when it is above zero, and the value is also forwarded to PersonContactRolesActivity.
     */
    private int minSelect = -1;

    /**
     * Used for the role-mode button count and passed to PersonContactRolesActivity; person mode
     * shows bottomBtnLabel instead, which falls back to the same string resource.
     */
    private String bottomBtnText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_role_group_main);
        initTitleBar(this);
        // Order matters: readIntentParams sets a divider on departmentListView, so views come
        // first; initBottomPersonBar must create the bar before initData calls updateBottomButton,
        // which updates it; initData needs isFromPersonSelect to pick adapters; bindListeners
        // needs searchAdapter from initData; the presenter starts last so its callbacks find the
        // adapters ready.
        initViews();                // 绑定view和view相关事件(不包含搜索部分)
        readIntentParams();         // 读取intent参数
        initSearchViews();          // 获取搜索部分的view
        initBottomPersonBar();
        initData();                 // 初始化一些字段
        bindListeners();            // 绑定一些事件
        initPresenter();            // 初始化presenter, 加载数据
    }

    @Override
    protected void onDestroy() {
        // Cleared before the superclass call so the static list does not outlive this screen.
        ignoredPersonIds = null;
        super.onDestroy();
    }

    private void initData() {
        groupList = new ArrayList<RoleBinding>();
        groupRoles = new ArrayList<RoleTypeTagGroup>();

        selectedRoles = new ArrayList<RoleInfo>();

        searchRoles = new ArrayList<RoleInfo>();
        searchGroups = new ArrayList<RoleTypeInfo>();

        selectedPersons = new ArrayList<>();
        roleGroupAdapter = new RoleGroupAdapter(this, groupList, groupRoles);
        roleGroupAdapter.setSelectable(false);
        mListView.setAdapter(roleGroupAdapter);

        selectedPersonAdapter = new SelectedPersonAdapter(this, selectedPersons);
        whiteListAdapter = new RoleListAdapter(this, selectedRoles);
        // The bottom strip shows chosen persons in person mode and chosen roles in role mode; both
        // adapters are still built, so later code can notify either one.
        if (isFromPersonSelect) {
            departmentListView.setAdapter(selectedPersonAdapter);
        } else {
            departmentListView.setAdapter(whiteListAdapter);
        }

        searchAdapter = new RoleSearchAdapter(this, searchRoles, searchGroups, selectedRoles);
        // Selection marking in search rows is on only in role mode; in person mode a tap on a
        // search row opens the role detail screen instead, as the search click listener shows.
        if (isFromPersonSelect) {
            searchAdapter.setSelectable(false);
        } else {
            searchAdapter.setSelectable(true);
        }
        searchListView.setAdapter(searchAdapter);
        // The search list stays hidden until the text watcher sees input.
        searchListView.setVisibility(View.GONE);

        // Preselected roles from the caller are copied into selectedRoles, so later toggles change
        // only this screen's list object.
        whiteList = (List<RoleInfo>) getIntent().getSerializableExtra("intent_white_list");
        isMulti = getIntent().getBooleanExtra("intent_ismulti", false);
        appIds = getIntent().getStringExtra("intent_req_appids");
        if (null != whiteList && !whiteList.isEmpty()) {
            selectedRoles.addAll(whiteList);
            whiteListAdapter.notifyDataSetChanged();
        }
        blackList = (List<RoleInfo>) getIntent().getSerializableExtra("intent_black_list");

        // Example: two preselected roles give the label bottomBtnText + "(2)" on an enabled
        // button; none gives the plain label on a disabled button.
        if (selectedRoles != null && !selectedRoles.isEmpty()) {
            bottomButton.setEnabled(true);
            bottomButton.setText(this.bottomBtnText + "(" + selectedRoles.size() + ")");
        } else {
            bottomButton.setEnabled(false);
            bottomButton.setText(this.bottomBtnText);
        }

        if (isFromPersonSelect) {
            // Person mode takes its starting selection from ObjectHolder and clears the holder
            // only when it held a non-empty list; a null or empty value leaves the holder as it
            // was.
            List<PersonDetail> selects = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            if (selects != null && selects.size() > 0) {
                selectedPersons.clear();
                selectedPersons.addAll(selects);
                ObjectHolder.getInstance().clear();
            }
            updateBottomButton();
        }

        ignoredPersonIds = getIntent().getStringArrayListExtra("intent_from_ignores_person_ids");

        selectedPersonIds = getIntent().getStringArrayListExtra("intent_from_selected_person_ids");
        // When intent_from_js_bridge is true, initPresenter asks the presenter to resolve these
        // ids, and showPersons then replaces selectedPersons with the result.
        isFromJsBridge = getIntent().getBooleanExtra("intent_from_js_bridge", false);
    }

    private void initPresenter() {
        presenter = new RoleTagPresenter(this);
        presenter.attachView(this);
        // appIds comes from intent_req_appids in initData and may be null if that extra is absent;
        // the loaded groups arrive through showTagGroups.
        presenter.loadRoleTagGroups(appIds);

        if (isFromJsBridge) {
            presenter.loadPersons(selectedPersonIds);
        }
    }

    private void readIntentParams() {
        // Without an intent the field defaults remain: role mode, multiple choice and select-all
        // on, both limits at -1.
        if (null != getIntent()) {
            isFromPersonSelect = getIntent().getBooleanExtra("intent_from_personcontact_selected", false);
            isShowMe = getIntent().getBooleanExtra("intent_is_showme", false);
            isMultipleChoice = getIntent().getBooleanExtra("is_multiple_choice", true);
            isShowSelectAll = getIntent().getBooleanExtra("intent_is_show_selectAll", true);
            isShowEmptyBottomBtn = getIntent().getBooleanExtra("is_show_bottom_btn_selected_empty", false);
            bottomBtnLabel = getIntent().getStringExtra("intent_personcontact_bottom_text");
            maxSelect = getIntent().getIntExtra("intent_maxselect_person_count", -1);
            minSelect = getIntent().getIntExtra("intent_from_mini_selected", -1);
            isForwardMultiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
            // An empty or missing label falls back to the default button text, so
            // updateBottomButton always has a label to prefix the count with.
            if (TextUtils.isEmpty(bottomBtnLabel)) {
                bottomBtnLabel = ContextUtils.getString2(R.string.personcontactselect_default_btnText);
            }
            if (isFromPersonSelect) {
                // A 12 dp gap between person avatars on the bottom strip, converted to pixels for
                // this screen's density.
                departmentListView.setDividerWidth(DensityUtils.dipToPx(this, 12));
            }
        }
    }


    private void initViews() {
        mListView = (ListView) findViewById(R.id.mListView);
        departmentListView = (HorizontalListView) findViewById(R.id.listview_department_bottom);
        bottomButton = (TextView) findViewById(R.id.tv_department_bottom_btn_new);
        emptyRoleLayout = (RelativeLayout) findViewById(R.id.layout_empty_role);
        searchHeaderLayout = (LinearLayout) findViewById(R.id.search_common_header);
        emptyRoleLayout.setVisibility(View.GONE);

        // One button, two exits: person mode confirms and asks the caller chain to end, role mode
        // returns selectedRoles.
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromPersonSelect) {
                    finishWithConfirm(true);
                } else {
                    finishWithResult();
                }

            }
        });
    }

    private void bindListeners() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions include header rows, so subtracting them maps to groupList. Example:
                // with one header, position 3 gives index 2, and a tap on the header gives -1 and
                // is ignored.
                int idx = i - mListView.getHeaderViewsCount();
                if (idx < 0) {
                    return;
                }
                RoleBinding group = groupList.get(idx);
                if (null != group) {
                    if (isFromPersonSelect) {
                        openPersonContactRoles(group.getAppId(), group.getRoleId(), RoleGroupsMainActivity.this);
                    } else {
                        openGroupInfo(group);
                    }
                }
            }
        });

        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (isFromPersonSelect) {
                    // Tapping a person on the bottom strip removes it at that position, then
                    // refreshes the strip and the button count.
                    if (null != selectedPersons && selectedPersons.size() > 0) {
                        PersonDetail group = selectedPersons.get(i);
                        if (null != group) {
                            selectedPersons.remove(i);
                            selectedPersonAdapter.notifyDataSetChanged();
                            updateBottomButton();
                        }
                    }
                } else {
                    if (null != presenter) {
                        int idx = i - mListView.getHeaderViewsCount();
                        if (idx < 0) {
                            return;
                        }
                        // The tapped role is toggled, so with isMulti true it is removed from the
                        // strip; with isMulti false it stays, because the toggle clears the list
                        // and adds the same role back.
                        RoleInfo info = selectedRoles.get(idx);
                        toggleRoleSelection(info);
                    }
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the raw text, so any character, even a single space, swaps
                // the main list for the search list.
                String keywords = searchEdit.getText().toString();
                if (keywords != null && keywords.length() > 0) {
                    searchClearView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    searchClearView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    searchListView.setVisibility(View.GONE);
                    emptyDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query uses the trimmed text, so whitespace-only input shows the search list
                // but starts no query; every other edit sends a new request, and results come back
                // through showSearchResults.
                String keyword = s.toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    presenter.searchRoleTags(keyword, appIds);
                }
            }
        });

        searchAdapter.setOnRoleClickListener(new RoleSearchAdapter.OnRoleClickListener() {
            @Override
            public void onRoleClick(RoleInfo tag) {
                if (null != tag) {
                    if (isFromPersonSelect) {
                        openRoleTagsDetail(tag);
                    } else {
                        toggleRoleSelection(tag);
                    }
                }
            }
        });
        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher, which restores the main list and hides the
                // empty-search view.
                searchEdit.setText("");
            }
        });
    }


    private void initBottomPersonBar() {
        // Only person mode with the new selected style swaps the classic bottom layout for
        // PersonSelectBar; otherwise the bar is never added and updateBottomButton skips updating
        // it.
        if (isFromPersonSelect && TeamCache.isNewContactSelectedStyle()) {
            View view = findViewById(R.id.person_select_bottom_layout);
            view.setVisibility(View.GONE);
            view = findViewById(R.id.layout_detail_bottom);
            view.setVisibility(View.VISIBLE);

            View barView = personSelectedBar.createView(new PersonSelectBar.Listener() {
                @Override
                public void onConfirm() {
                    if (isFromPersonSelect) {
                        // When a minimum is set and checkMinSelected returns true, confirm stops
                        // here and the screen stays open.
                        if (minSelect > 0 && SelectionLimitChecker.getInstance()
                                .checkMinSelected(RoleGroupsMainActivity.this, minSelect, selectedPersons))
                            return;
                        finishWithConfirm(true);
                    } else {
                        finishWithResult();
                    }
                }

                @Override
                public void onEdit() {
                    personSelectedBar.showDetail(RoleGroupsMainActivity.this);
                }
            });
            ((RelativeLayout) findViewById(R.id.layout_detail_bottom)).addView(barView);
        }

    }

    /**
     * The shown code only posts Runnables to this handler; handleMessage reads msg.what and acts
     * on nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nWhat = msg.what;

        }
    };

    /**
     * 滚动到最后一个角色
     */
    private void scrollToLastRole() {
        // Runs 100 ms later on the main thread, after the notifyDataSetChanged calls just made;
        // the target is count - 1, so five roles scroll to position 4.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != whiteListAdapter && whiteListAdapter.getCount() > 0) {
                    departmentListView.setSelection(whiteListAdapter.getCount() - 1);
                }
            }
        }, 100);
    }

    private void openGroupInfo(RoleBinding group) {
        Intent intent = new Intent();
        // RoleGroupInfoActivity receives the current selection and the excluded roles, and its
        // result comes back to onActivityResult under request code 1.
        intent.putExtra("intent_white_list", (Serializable) selectedRoles);
        intent.putExtra("intent_appid", group.getAppId());
        intent.putExtra("intent_groupid", group.getRoleId());
        intent.putExtra("intent_ismulti", isMulti);
        intent.putExtra("intent_black_list", (Serializable) blackList);
        intent.setClass(this, RoleGroupInfoActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * Shows the count, for example "Confirm(3)" for three persons. An empty selection disables the
     * button unless isShowEmptyBottomBtn forces it enabled and clickable.
     */
    private void updateBottomButton() {
        if (selectedPersons != null && selectedPersons.size() > 0) {

            bottomButton.setEnabled(true);
            bottomButton.setClickable(true);
            // The count comes from selectedPersons, not selectedRoles, and the prefix is
            // bottomBtnLabel rather than bottomBtnText.
            bottomButton.setText(this.bottomBtnLabel + "(" + selectedPersons.size() + ")");
        } else {
            bottomButton.setEnabled(false);
            bottomButton.setClickable(false);
            bottomButton.setText(this.bottomBtnLabel);
        }
        if (this.isShowEmptyBottomBtn) {
            bottomButton.setEnabled(true);
            bottomButton.setClickable(true);
        }
        // The new-style bar mirrors the same list, empty-button flag and label.
        if (TeamCache.isNewContactSelectedStyle() && isFromPersonSelect) {
            personSelectedBar.updateView(selectedPersons, isShowEmptyBottomBtn, bottomBtnLabel);
        }
    }

    private void initSearchViews() {
        searchListView = (ListView) findViewById(R.id.mListView_Search);

        searchButton = (TextView) findViewById(R.id.searchBtn);
        searchButton.setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        searchEdit.setHint(R.string.contact_role_search_hint);
        searchClearView = (ImageView) findViewById(R.id.search_header_clear);
        emptyDataView = (TextView) findViewById(R.id.tv_empty_data);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The whole selection goes back, including roles preselected by the caller through
        // intent_white_list.
        intent.putExtra("intent_selected_back", (Serializable) selectedRoles);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void openRoleTagsDetail(RoleInfo tag) {
        Intent mIntent = new Intent();
        // The detail screen reads the selection from the holder, and its result comes back under
        // request code 291 through the same holder.
        ObjectHolder.getInstance().setValue(selectedPersons);
        mIntent.setClass(this, ExtfriendTagsDetailActivity.class);
        // Forward data arrives already packed in the incoming forward_intent and is passed on
        // unchanged.
        mIntent.putExtra("forward_intent", (Parcelable) getIntent().getParcelableExtra("forward_intent"));
        mIntent.putExtra("forward_multi_mode", getIntent().getBooleanExtra("forward_multi_mode", false));
        mIntent.putExtra("intent_companyRole_tags_title", tag.getRolename());
        mIntent.putExtra("intent_companyRole_tags_id", tag.getId());
        mIntent.putExtra("intent_is_from_companyRole_tags", true);
        mIntent.putExtra("intent_is_select_model", true);
        mIntent.putExtra("intent_is_showme", isShowMe);
        mIntent.putExtra("intent_is_multi", isMulti);
        mIntent.putExtra("intent_is_show_selectAll", isShowSelectAll);
        mIntent.putExtra("is_show_bottom_btn_selected_empty", isShowEmptyBottomBtn);
        mIntent.putExtra("intent_personcontact_bottom_text", bottomBtnLabel);
        mIntent.putExtra("intent_maxselect_person_count", maxSelect);
        startActivityForResult(mIntent, 291);
    }


    private void toggleRoleSelection(RoleInfo info) {
        if (null == selectedRoles) {
            selectedRoles = new ArrayList<RoleInfo>();
        }
        // Example with isMulti true: [A, B] and a tap on B gives [A] and the label "(1)"; with
        // isMulti false, [A] and a tap on B gives [B], so in single mode a tap never empties the
        // list.
        if (isMulti) {
            if (selectedRoles.contains(info)) {
                selectedRoles.remove(info);
            } else {
                selectedRoles.add(info);
            }
        } else {
            selectedRoles.clear();
            selectedRoles.add(info);
        }
        // Both adapters render selectedRoles, so each is notified to redraw the strip and the
        // search list.
        whiteListAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
        if (selectedRoles != null && !selectedRoles.isEmpty()) {
            bottomButton.setEnabled(true);
            bottomButton.setText(this.bottomBtnText + "(" + selectedRoles.size() + ")");
        } else {
            bottomButton.setEnabled(false);
            bottomButton.setText(this.bottomBtnText);
        }

        scrollToLastRole();
    }

    private void setSelectedRoles(List<RoleInfo> roles) {
        // A null list keeps the current selection but still refreshes the strip and the button.
        if (null != roles) {
            selectedRoles.clear();
            selectedRoles.addAll(roles);
        }
        whiteListAdapter.notifyDataSetChanged();
        if (selectedRoles != null && !selectedRoles.isEmpty()) {
            bottomButton.setEnabled(true);
            bottomButton.setText(this.bottomBtnText + "(" + selectedRoles.size() + ")");
        } else {
            bottomButton.setEnabled(false);
            bottomButton.setText(this.bottomBtnText);
        }
    }

    private void finishWithConfirm(boolean isConfirm) {
        Intent intent = new Intent();
        // The caller reads selectedPersons from the holder. A caller that handles the result as
        // onActivityResult here does also ends its own screen when the flag is true; the button
        // passes true, while back and the title bar pass false.
        ObjectHolder.getInstance().setValue(selectedPersons);
        intent.putExtra("intent_is_confirm_to_end", isConfirm);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void showSearchResults(List<RoleInfo> tags, List<RoleTypeInfo> mGroupList) {
        // A null argument leaves that list's previous results in place; the empty-results view is
        // driven separately by showEmptySearch.
        if (null != tags) {
            searchRoles.clear();
            searchRoles.addAll(tags);
        }
        if (null != mGroupList) {
            searchGroups.clear();
            searchGroups.addAll(mGroupList);
        }
        searchAdapter.notifyDataSetChanged();
    }

    public void openPersonContactRoles(String packageId,
                                       String serviceId, Activity activity) {
        Intent rolesIntent = new Intent();
        // selectedPersons goes through the holder, while ShareMsg and ShareMergeMsgs from the
        // incoming intent are repacked into a fresh forward_intent, each added only when present.
        ObjectHolder.getInstance().setValue(selectedPersons);
        rolesIntent.setClass(this, PersonContactRolesActivity.class);
        rolesIntent.putExtra("intent_is_showme", isShowMe);
        rolesIntent.putExtra("is_multiple_choice", isMultipleChoice);
        rolesIntent.putExtra("intent_is_show_selectAll", isShowSelectAll);
        rolesIntent.putExtra("intent_appid", packageId);
        rolesIntent.putExtra("intent_groupid", serviceId);
        rolesIntent.putExtra("intent_from_mini_selected", minSelect);
        Intent forwardIntent = null;
        if (forwardIntent == null) {
            forwardIntent = new Intent();
        }
        SendMessageItem item = (SendMessageItem) getIntent().getSerializableExtra("ShareMsg");
        List<SendMessageItem> shareMergeMsgs = (List<SendMessageItem>) getIntent().getSerializableExtra("ShareMergeMsgs");
        if (item != null) {
            forwardIntent.putExtra("ShareMsg", item);
        }
        if (null != shareMergeMsgs) {
            forwardIntent.putExtra("ShareMergeMsgs", (Serializable) shareMergeMsgs);
        }
        rolesIntent.putExtra("forward_intent", forwardIntent);
        rolesIntent.putExtra("intent_maxselect_person_count", maxSelect);
        rolesIntent.putExtra("forward_multi_mode", isForwardMultiMode);
        rolesIntent.putExtra("is_show_bottom_btn_selected_empty", isShowEmptyBottomBtn);
        rolesIntent.putExtra("intent_personcontact_bottom_text", bottomBtnText);
        // Started from the activity passed in; the only shown caller passes this screen, so the
        // result returns to onActivityResult under code 291.
        activity.startActivityForResult(rolesIntent, 291);
    }


    @Override
    public void showPersons(List<PersonDetail> list) {
        // Acts only for the JsBridge entry; a null or empty list leaves the selection unchanged.
        if (isFromJsBridge && null != list && !list.isEmpty()) {
            selectedPersons.clear();
            selectedPersons.addAll(list);
            updateBottomButton();
        }

    }


    @Override
    public void showEmptyGroups(boolean isEmpty) {
        emptyRoleLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEmptySearch(boolean isEmpty) {
        emptyDataView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            // The dialog is shown with an empty message string.
            LoadingDialogManager.getInstance().showDialogWithMessage(this, "");
        } else {
            LoadingDialogManager.getInstance().dismissDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // RoleGroupInfoActivity回调
            if (data != null && resultCode == Activity.RESULT_OK) {
                // With intent_confirm_end set, the returned list becomes the selection and this
                // screen finishes at once with it; otherwise only the selection is refreshed and
                // the user stays here.
                List<RoleInfo> list = (List<RoleInfo>) data.getSerializableExtra("intent_selected_back");
                boolean isConfirmEnd = data.getBooleanExtra("intent_confirm_end", false);
                if (isConfirmEnd) {
                    if (null != list) {
                        selectedRoles.clear();
                        selectedRoles.addAll(list);
                    }
                    finishWithResult();
                } else {
                    setSelectedRoles(list);
                }
            }
        } else if (requestCode == 291) {
            // 角色详细人员选择界面
            if (null != data && Activity.RESULT_OK == resultCode) {
                if (data.getBooleanExtra("intent_is_confirm_to_end", false)) {
                    //如果是完成操作需以当前界面为标准逐层向上返回
                    Intent rIntent = new Intent();
                    rIntent.putExtra("intent_is_confirm_to_end", true);
                    // Forward mode also sets forward_multi_send on the result that is passed up.
                    if (getIntent().getBooleanExtra("forward_multi_mode", false)) {
                        rIntent.putExtra("forward_multi_send", true);
                    }
                    setResult(RESULT_OK, rIntent);
                    finish();
                } else {
                    // Without confirm, the detail screen's list is taken from ObjectHolder, the
                    // holder is cleared, and that list is shown here; a null holder value empties
                    // the selection.
                    List<PersonDetail> persons = new ArrayList<>();
                    List<PersonDetail> heldPersons = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
                    if (heldPersons != null)
                        persons.addAll(heldPersons);
                    ObjectHolder.getInstance().setValue(null);
                    selectedPersons.clear();
                    selectedPersons.addAll(persons);

                    selectedPersonAdapter.notifyDataSetChanged();
                    updateBottomButton();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed runs, because finishing delivers the
        // result that is set at that moment.
        if (isFromPersonSelect) {
            finishWithConfirm(false);
        } else {
            finishWithResult();
        }
        super.onBackPressed();
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        titleBar.setTopTitle(R.string.contact_role_main_title);
        titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromPersonSelect) {
                    finishWithConfirm(false);
                } else {
                    finishWithResult();
                }
            }
        });
    }


    @Override
    public void showTagGroups(List<RoleBinding> roleGroups, List<RoleTypeTagGroup> roleTypes) {
        // Null arguments keep the current data; the lists are refilled in place because
        // roleGroupAdapter holds these same objects.
        if (null != roleGroups) {
            groupList.clear();
            groupList.addAll(roleGroups);
        }
        if (null != roleTypes) {
            groupRoles.clear();
            groupRoles.addAll(roleTypes);
        }
        roleGroupAdapter.notifyDataSetChanged();
    }
}

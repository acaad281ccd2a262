/*
 * Shows a list of people from a presenter and, in select mode, lets the user pick one or many of
 * them, up to a limit, before leaving. Intent extras set the mode, limit and labels, and people
 * already chosen arrive and leave through the shared ObjectHolder value. onCreate reads extras,
 * builds views, binds listeners, then creates the presenter, which calls back showLoading and
 * showPersons. Selection changes from taps go through togglePerson, which notifies the list
 * adapter and refreshes the confirm button and selected strip. A deletion event from the event bus
 * is passed to the presenter and also toggled locally.
 */
package com.galvonex.contact.commperson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.squareup.otto.Subscribe;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.event.PersonSelectEvent;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.commperson.persondatas.PersonDataSource;
import com.galvonex.contact.commperson.persondatas.PersonInitData;
import com.galvonex.contact.helper.SelectionLimitChecker;
import com.galvonex.contact.personselected.view.PersonSelectBar;
import com.galvonex.contact.xtuserinfo.XTUserInfoFragmentNewActivity;

import java.util.ArrayList;
import java.util.List;

public class CommonPersonListActivity extends SwipeBackActivity implements CommonPersonContract.View2 {
    /*最近联系人、常用联系人*/
    private List<PersonDetail> personList;
    private ImageView selectAllCheck;
    private TextView selectAllTitle;
    private HorizontalListView selectedPersonList;
    /**
     * People the user has picked; the same list object is given to both adapters and handed back
     * through ObjectHolder on exit.
     */
    private List<PersonDetail> selectedPersons;
    private TextView emptyView;
    private IndexableListView personListView;
    private ContactListAdapter personAdapter;
    private SelectedPersonAdapter selectedAdapter;
    private boolean isReady = true;
    private boolean showSelectAll = true;
    private LinearLayout selectAllLayout;
    RelativeLayout bottomSelectLayout;
    private TextView confirmButton;
    private String bottomText;
    private boolean showEmptyBottomButton = false;
    private boolean isSelectMode = false;
    private boolean isMultiSelect = true;
    private boolean isShowMe = false;
    /**
     * Passed to SelectionLimitChecker before an add from a row tap or select-all; -1 when the
     * extra is absent.
     */
    private int maxSelectCount = -1;
    private boolean showDivider = false;
    PersonSelectBar personSelectedView = new PersonSelectBar();

    private LinearLayout searchRoot;
    private TextView searchButton;
    private EditText searchEdit;
    ImageView searchClearButton;
    private CommonPersonContract.Presenter presenter;
    /**
     * Picks the data source; PersonDataSource.TYPE_SELECTED also turns on the preselected
     * common-contact layout and the count title.
     */
    private int listType;
    /**
     * Handed to loadPersons as its argument; replaced in initViews for the TYPE_SELECTED list.
     */
    private PersonInitData initData = null;
    /**
     * Group whose cached participants the presenter marks as not selectable.
     */
    private String groupId;

    /**
     * Must run after initViews, since that step may replace initData, which loadPersons passes to
     * the provider; setView and initDataSource come before loadPersons because it uses both.
     */
    private void initPresenter() {
        presenter = new CommonPersonPresenter();
        presenter.setContext(this);
        presenter.setView(this);
        presenter.initDataSource(listType);
        presenter.setGroupId(groupId);
        presenter.loadPersons(initData);
    }

    /**
     * Reads the mode flags before any view is built, because initViews and the listeners branch on
     * them. Missing extras keep the field defaults, and an empty bottom label falls back to a
     * string resource. Key spellings must match the callers exactly.
     */
    private void readIntentData() {
        selectedPersons = new ArrayList<PersonDetail>();
        personList = new ArrayList<PersonDetail>();
        personAdapter = new ContactListAdapter(this, personList, selectedPersons);
        selectedAdapter = new SelectedPersonAdapter(this, selectedPersons);
        if (getIntent() != null) {
            isSelectMode = getIntent().getBooleanExtra("intent_is_select_model", false);
            isShowMe = getIntent().getBooleanExtra("intent_is_showme", false);
            isMultiSelect = getIntent().getBooleanExtra("intent_is_multi", true);
            showSelectAll = getIntent().getBooleanExtra("intent_is_show_selectAll", true);
            showEmptyBottomButton = getIntent().getBooleanExtra("is_show_bottom_btn_selected_empty", false);
            bottomText = getIntent().getStringExtra("intent_personcontact_bottom_text");
            maxSelectCount = getIntent().getIntExtra("intent_maxselect_person_count", -1);
            listType = getIntent().getIntExtra("intent_commonperson_list_type", -1);
            if (TextUtils.isEmpty(bottomText)) {
                bottomText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);
            }
            // May be null when the extra is absent; it is then passed as is to loadPersons.
            initData = (PersonInitData) getIntent().getSerializableExtra("intent_from_data");
            groupId = getIntent().getStringExtra("intent_extra_groupid");
            showDivider = getIntent().getBooleanExtra("intetn_is_show_divider_listview", false);
        }
    }

    /**
     * Finds views and sets visibility from the flags: outside select mode the search bar,
     * select-all row and bottom bar are all hidden.
     */
    private void initViews() {
        personListView =findViewById(R.id.contact_common_persons_lv);
        searchRoot = (LinearLayout) findViewById(R.id.search_root);
        searchButton = (TextView) findViewById(R.id.searchBtn);
        searchButton.setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        searchClearButton = (ImageView) findViewById(R.id.search_header_clear);
        emptyView = (TextView) findViewById(R.id.tv_empty_data);
        selectAllCheck = (ImageView) findViewById(R.id.iv_selectAll);
        selectAllTitle = (TextView) findViewById(R.id.tv_selectall_title);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        personAdapter = new ContactListAdapter(this, personList, selectedPersons);
        // The selectable flag follows select mode here. For listType 2 it is later
        // forced to true.
        if (isSelectMode) {
            personAdapter.setSelectable(true);
        } else {
            personAdapter.setSelectable(false);
        }
        // Turned off here and set from the intent flag at the end of this method, after the
        // TYPE_SELECTED adjustments.
        personAdapter.setShowDivider(false);
        personListView.setFastScrollEnabled(true);
        personListView.setDivider(null);
        personListView.setDividerHeight(0);
        personListView.setAdapter(personAdapter);

        confirmButton =  findViewById(R.id.confirm_btn);
        bottomSelectLayout =  findViewById(R.id.bottom_select_persons);
        selectedPersonList =  findViewById(R.id.hlv_selected_person);
        selectAllLayout =  findViewById(R.id.ll_select_all);
        selectedAdapter = new SelectedPersonAdapter(this, selectedPersons);
        selectedPersonList.setAdapter(selectedAdapter);
        if (isSelectMode) {
            bottomSelectLayout.setVisibility(View.VISIBLE);
            // Select-all appears only with multi-select and when the caller did not turn it off;
            // the search watcher reuses this same condition.
            if (isMultiSelect && showSelectAll) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
            }
        } else {
            searchRoot.setVisibility(View.GONE);
            selectAllLayout.setVisibility(View.GONE);
            bottomSelectLayout.setVisibility(View.GONE);
        }
        // A non-empty list left in ObjectHolder by the caller becomes the starting selection;
        // clearing the holder keeps a later screen from reading it again.
        List<PersonDetail> personList = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
        if (personList != null && personList.size() > 0) {
            selectedPersons.clear();
            selectedPersons.addAll(personList);
            ObjectHolder.getInstance().clear();
        }
        // For the common-contacts list the preselected people are wrapped into initData for
        // loadPersons, and check boxes are forced on whatever the select mode.
        if (listType == PersonDataSource.TYPE_SELECTED) {
            //常用联系人要默认选中
            initData = new PersonInitData();
            initData.setObject(selectedPersons);
            personAdapter.setCommonList(true);//设置isCommonList为true，声明这是显示常用联系人的列表
            personAdapter.setSelectable(true);
            personAdapter.setShowCheckBox(true);
        }
        initPersonSelectedView();
        // Runs after the selection is restored so the button label and selected strip show the
        // restored count.
        refreshConfirmButton();
        setAdapterShowDivider(showDivider);
    }

    private void bindListeners() {
        searchClearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing goes through the text watcher, so it also hides this button and
                // triggers a search with an empty key, which brings back the full list.
                searchEdit.setText("");
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides the select-all row, and clearing the text shows it again where it
                // was shown at start: in multi-select mode with select-all allowed.
                String editStr = searchEdit.getText().toString();
                if (editStr != null && editStr.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                    selectAllLayout.setVisibility(View.GONE);
                } else {
                    searchClearButton.setVisibility(View.GONE);
                    if (isSelectMode && isMultiSelect && showSelectAll) {
                        selectAllLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends the trimmed text to the presenter, which answers through
                // showPersons.
                String key = s.toString().trim();
                presenter.search(key);
            }
        });

        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift positions, so the header count is subtracted; a tap on a
                // header gives a negative index and is ignored.
                int pos = position - personListView.getHeaderViewsCount();
                if (pos >= 0 && personList != null && !personList.isEmpty()) {
                    if (isSelectMode) {
                        if (personList.get(pos).isShowInSelectViewBottm) { //排除不能选的人
                            // The limit is checked before the toggle, only when adding a person,
                            // so deselecting still works once the maximum is reached.
                            if (!selectedPersons.contains(personList.get(pos)) && SelectionLimitChecker.getInstance().checkMaxSelected(CommonPersonListActivity.this, maxSelectCount, selectedPersons)) {
                                return;
                            }
                            togglePerson(personList.get(pos));
                        }
                    } else {
                        // Outside select mode a tap opens the person's profile, keyed by their id,
                        // instead of changing the selection.
                        Intent intent = new Intent();
                        intent.setClass(CommonPersonListActivity.this, XTUserInfoFragmentNewActivity.class);
                        intent.putExtra("userId", personList.get(pos).id);
                        startActivity(intent);
                        return;
                    }
                }
            }
        });
        selectedPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chip in the selected strip toggles that person; in multi-select mode
                // this removes them.
                if (selectedPersons != null && selectedPersons.size() > 0) {
                    PersonDetail person = selectedPersons.get(position);
                    if (person != null) {
                        togglePerson(person);
                    }
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
        selectAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personList == null || personList.isEmpty() ) {
                    return;
                }
                // Each eligible person who is not yet selected is added, up to the maximum. People
                // who were already selected stay selected.
                selectAllCheck.setImageResource(R.drawable.common_select_check);
                // People with isShowInSelectViewBottm false are skipped; the limit check runs
                // before each add and ends the loop the first time the checker returns true.
                for (int i =0;i<personList.size();i++) {
                    if (personList.get(i).isShowInSelectViewBottm && !selectedPersons.contains(personList.get(i))) {
                        if (SelectionLimitChecker.getInstance().checkMaxSelected(CommonPersonListActivity.this, maxSelectCount, selectedPersons)) {
                            break;
                        }
                        togglePerson(personList.get(i));
                    }

                }
            }
        });
    }

    /**
     * Multi-select flips the person in or out, and a removal also unchecks select-all;
     * single-select replaces the whole selection with this person. The adapter refresh and confirm
     * update run even when the person is null. Example: with A selected in single-select mode,
     * tapping B leaves just B selected.
     */
    private void togglePerson(PersonDetail selectedPerson) {
        if (selectedPerson != null && this.personList != null) {
            if (isMultiSelect) {
                if (selectedPersons.contains(selectedPerson)) {
                    selectedPersons.remove(selectedPerson);
                    selectAllCheck.setImageResource(R.drawable.common_select_uncheck);
                } else {
                    selectedPersons.add(selectedPerson);
                }
            } else {
                selectedPersons.clear();
                selectedPersons.add(selectedPerson);
            }
        }
        personAdapter.notifyDataSetChanged();
        refreshConfirmButton();
    }

    /**
     * Only for the new selection style in select mode: the older bottom bar is hidden and a
     * PersonSelectBar view is added to the detail container, its confirm ending the screen with a
     * confirmed result and its edit opening the detail view.
     */
    private void initPersonSelectedView() {
        if (!TeamCache.isNewContactSelectedStyle() || !isSelectMode) {
            return;
        }
        findViewById(R.id.person_select_bottom_layout).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.layout_detail_bottom)).setVisibility(View.VISIBLE);

        View view = personSelectedView.createView(new PersonSelectBar.Listener() {
            @Override
            public void onConfirm() {
                finishWithResult(true);
            }

            @Override
            public void onEdit() {
                personSelectedView.showDetail(CommonPersonListActivity.this);
            }
        });

        ((RelativeLayout) findViewById(R.id.layout_detail_bottom)).addView(view);
    }

    /**
     * The label carries the count: with a label of Done and three people picked it reads Done(3);
     * with none it is the bare label and the button is disabled.
     */
    private void refreshConfirmButton() {
        if (selectedPersons != null && selectedPersons.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
            this.confirmButton.setText(bottomText + "(" + selectedPersons.size() + ")");
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setClickable(false);
            this.confirmButton.setText(bottomText);
        }

        // Empty confirm is allowed when requested.
        if (showEmptyBottomButton) {
            confirmButton.setEnabled(true);
            confirmButton.setClickable(true);
        }
        // The new-style bar gets the same selection, flag and label so both bottoms stay in step.
        if (isSelectMode && TeamCache.isNewContactSelectedStyle()) {
            personSelectedView.updateView(selectedPersons, showEmptyBottomButton, bottomText);
        }
        // The selected strip shares selectedPersons, so this refresh is what makes it show the
        // change.
        selectedAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the input list itself when it is null, empty or the current user should be shown;
     * otherwise a new list without any person whose id Me reports as the current user.
     */
    private List<PersonDetail> filterCurrentMe(List<PersonDetail> list) {
        if (list == null || list.isEmpty() || isShowMe) {
            return list;
        }
        List<PersonDetail> result = new ArrayList<PersonDetail>();
        for (int i = 0; i < list.size(); i++) {
            PersonDetail p = list.get(i);
            if (!Me.get().isCurrentMe(p.id)) {
                result.add(p);
            }
        }
        return result;
    }

    /**
     * The selection goes back through ObjectHolder rather than the intent, and the flag tells the
     * caller whether the user confirmed. The result code is RESULT_OK even for back and title-bar
     * exits, so callers must read the flag.
     */
    private void finishWithResult(boolean isConfirmToEnd) {
        Intent data = new Intent();
        ObjectHolder.getInstance().setValue(selectedPersons);
        data.putExtra("intent_is_confirm_to_end", isConfirmToEnd);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private void setAdapterShowDivider(boolean showDivider) {
        personAdapter.setShowDivider(showDivider);
    }

    private void prepareListType(int listType) {
    }

    /**
     * Called through the Otto bus, registered in onCreate and unregistered in onDestroy. The
     * presenter drops the person from its list, then togglePerson flips the person's selection,
     * which removes them if selected in multi-select mode.
     */
    @Subscribe
    public void doDeleteSelectedPersons(PersonSelectEvent event) {
        if (presenter != null && event != null) {
            presenter.deletePerson(event);
            togglePerson(event.getPersonDetail());
        }
    }

    /**
     * Shows the loading dialog while the presenter's task runs; the presenter hides it on both
     * success and failure.
     */
    @Override
    public void showLoading(boolean show) {
        if (show) {
            LoadingDialogManager.getInstance().showDialogWithMessage(this, "");
        } else {
            LoadingDialogManager.getInstance().dismissDialog();
        }
    }

    /**
     * Back returns the selection with the confirm flag false instead of a cancelled result.
     */
    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contact_commonpersons);

        readIntentData();
        initTitleBar(CommonPersonListActivity.this);
        initViews();
        bindListeners();
        initPresenter();
        prepareListType(listType);
        EventBusProvider.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusProvider.unregister(this);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (listType == PersonDataSource.TYPE_SELECTED) { //代表选人->常用联系人
            String topText;
            if (selectedPersons == null || selectedPersons.isEmpty()) {
                topText = String.format(getResources().getString(R.string.personcontact_select_common_view_title), "0");
            } else {
                topText = String.format(getResources().getString(R.string.personcontact_select_common_view_title), selectedPersons.size() + "");
            }
            titleBar.setTopTitle(topText);
        } else {
            titleBar.setTopTitle(R.string.contact_linkspace_partners);
        }
        titleBar.setTopLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });
    }

    @Override
    public void showPersons(List<PersonDetail> persons, boolean isSearch) {

        List<PersonDetail> filteredList = filterCurrentMe(persons);
        if (isSearch) {
            if (filteredList == null || filteredList.isEmpty()) {
                emptyView.setText(ContextUtils.getString2(R.string.contact_role_search_empty));
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                personList.clear();
                personList.addAll(filteredList);
                personAdapter.notifyDataSetChanged();
            }
        } else {
            if (filteredList == null) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText(ContextUtils.getString2(R.string.contact_dept_group_search_empty_tips));
            } else {
                emptyView.setVisibility(View.GONE);
                personList.clear();
                personList.addAll(filteredList);
                personAdapter.notifyDataSetChanged();
            }
        }

        if (isSelectMode) {
            //选人模式,或、常用联系人默认全选
            if (selectedPersons != null && !selectedPersons.isEmpty() && personList != null && !personList.isEmpty()) {
                boolean isSelectedAll = selectedPersons.containsAll(personList);
                if (isSelectedAll) {
                    selectAllCheck.setImageResource(R.drawable.common_select_check);
                } else {
                    selectAllCheck.setImageResource(R.drawable.common_select_uncheck);
                }
            }
        }
        // Here the title counts listed rows, not selected ones as in initTitleBar.
        if (listType == PersonDataSource.TYPE_SELECTED) {
            String countText ;
            if (personList == null || personList.isEmpty()) {
                countText = String.format(getResources().getString(R.string.personcontact_select_common_view_title), "0");
            } else {
                countText = String.format(getResources().getString(R.string.personcontact_select_common_view_title), personList.size() + "");
            }
            titleBar.setTopTitle(countText);
        }
    }
}

/*
 * Shows the members of an external-friend tag, or of a company-role list, in one of two modes. In
 * browse mode you can open a profile, add members, delete a member with a long press, rename the
 * tag and delete it. In select mode you pick people, optionally with select-all and search, and
 * the picks are returned to the caller. The presenter loads the data and calls back into
 * showPersons, showSelectedPersons and onSearchChanged. The activity keeps two lists, persons and
 * selectedPersons, and changes them in place so the adapters built over them stay valid. onCreate
 * must read the extras before building views, and must create the presenter last, because loading
 * calls back into those views.
 */
package com.galvonex.contact.extfriends;

import android.app.Activity;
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
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.dailog.ConfirmDialog;
import com.melvenix.android.data.AppSettings;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.fragment.OutSideFriendsActivity;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.ui.view.IndexableListView;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.dialog.DialogFactory;
import com.galvonex.contact.helper.SelectionLimitChecker;
import com.galvonex.contact.personselected.view.PersonSelectBar;
import com.galvonex.domain.ExtFriendTagInfo;
import com.galvonex.ui.contract.ExtFriendTagsPresenter;
import com.galvonex.ui.view.ContactSelectView;
import com.galvonex.ui.presenter.ExtTagMemberPresenter;

import java.util.ArrayList;
import java.util.List;

public class ExtfriendTagsDetailActivity extends SwipeBackActivity implements ContactSelectView {
    /**
     * Request codes checked in onActivityResult: REQUEST_ADD_PERSONS for the member picker,
     * REQUEST_EDIT_TAG for the rename screen.
     */
    public final int REQUEST_ADD_PERSONS = 1;
    public final int REQUEST_EDIT_TAG = 2;

    private HorizontalListView selectedPersonList;
    private ContactListAdapter personAdapter;
    private SelectedPersonAdapter selectedPersonAdapter;
    private IndexableListView personListView;
    private TextView confirmBtn;
    private ImageView selectAllImage;
    private LinearLayout selectAllLayout;
    private LinearLayout addPersonsLayout;
    private LinearLayout headerMainLayout;
    private TextView tagNameText;
    private View headerView;
    private LinearLayout searchRoot;
    private TextView searchButton;
    ImageView searchClearButton;
    private EditText searchEdit;
    private String bottomBtnText;

    private ActionSheetDialog listDialog = null;

    private List<PersonDetail> selectedPersons;
    private List<PersonDetail> persons;
    private ExtFriendTagsPresenter presenter;

    private ExtFriendTagInfo previewTagInfo = null;
    private String tagName = null;
    private String companyRoleTagId;
    private String companyRoleTagTitle;
    private boolean selectMode = false;//是否为选人模式
    private boolean multiSelect = true;
    /**
     * The meaning is inverted: true means the next tap on the select-all image selects everyone.
     * It becomes false once every member in persons is selected.
     */
    private boolean selectAllChecked = true;
    private boolean fromCompanyRole = false;//判断请求的数据是不是角色标签数据
    private boolean isShowMe = false;//是不是要显示我在人员列表中

    private boolean showSelectAll = true;//是否现实全选
    private boolean showBottomBtnWhenEmpty = false; //是否初始化底部按钮让他可以点击
    private boolean forwardMultiMode = false;
    private Intent forwardIntent;

    /**
     * -1 when the extra is absent. The value is passed unchanged to
     * SelectionLimitChecker.checkMaxSelected.
     */
    private int maxSelectCount = -1;
    private int minSelect = -1;//最小的选择数

    RelativeLayout bottomSelectLayout;
    /**
     * Bottom selection bar used only in the new contact-select style. initPersonSelectBar creates
     * its view and updateConfirmButton refreshes it.
     */
    PersonSelectBar personSelectBar = new PersonSelectBar();

    private TextView commonMemberNameView;
    /**
     * Request code passed when opening a member's profile. onActivityResult has no case for it, so
     * that result is not handled.
     */
    public final int SOURCE_FROM_TAGS = 3;

    /**
     * Creates both lists fresh before any intent check, so later code can rely on them being
     * non-null even without an intent. Absent extras take the defaults shown, and an empty or
     * missing button text falls back to the default string resource.
     */
    private void readIntentExtras() {
        selectedPersons = new ArrayList<PersonDetail>();
        persons = new ArrayList<PersonDetail>();
        if (this.getIntent() != null) {
            tagName = getIntent().getStringExtra("intent_set_extfriendtags_values");
            previewTagInfo = (ExtFriendTagInfo) getIntent().getSerializableExtra("intent_from_preview_taginfo");
            selectMode = getIntent().getBooleanExtra("intent_is_select_model", false);
            fromCompanyRole = getIntent().getBooleanExtra("intent_is_from_companyRole_tags", false);
            companyRoleTagId = getIntent().getStringExtra("intent_companyRole_tags_id");
            companyRoleTagTitle = getIntent().getStringExtra("intent_companyRole_tags_title");
            isShowMe = getIntent().getBooleanExtra("intent_is_showme", false);
            multiSelect = getIntent().getBooleanExtra("intent_is_multi", true);
            forwardMultiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
            forwardIntent = getIntent().getParcelableExtra("forward_intent");
            showSelectAll = getIntent().getBooleanExtra("intent_is_show_selectAll", true);
            showBottomBtnWhenEmpty = getIntent().getBooleanExtra("is_show_bottom_btn_selected_empty", false);
            bottomBtnText = getIntent().getStringExtra("intent_personcontact_bottom_text");
            maxSelectCount = getIntent().getIntExtra("intent_maxselect_person_count", -1);
            minSelect = getIntent().getIntExtra("intent_from_mini_selected", -1);
            if (TextUtils.isEmpty(bottomBtnText)) {
                bottomBtnText = ContextUtils.getString2(R.string.personcontactselect_default_btnText);
            }
        }
    }

    /**
     * The activity is passed both to the constructor and as the view, so the presenter's load
     * results come back through the ContactSelectView methods below.
     */
    private void initPresenter() {
        presenter = new ExtTagMemberPresenter(this);
        presenter.setView(this);

        if (fromCompanyRole) {
            // Set before loading starts, so the role load runs with the show-me flag already
            // applied.
            this.presenter.setShowMe(isShowMe);
            this.presenter.loadSignAdminsByRole(this.companyRoleTagId);
        } else {
            // Plain tag mode loads by the previewed tag info, which is null if the caller did not
            // pass that extra.
            this.presenter.loadExtTagMembers(previewTagInfo);
        }
    }

    private void initViews() {
        personListView = (IndexableListView) findViewById(R.id.lv_tags_persons);
        selectAllImage = (ImageView) findViewById(R.id.iv_selectAll);
        this.searchRoot = (LinearLayout) findViewById(R.id.search_root);
        this.searchButton = (TextView) findViewById(R.id.searchBtn);
        this.searchButton.setVisibility(View.GONE);
        this.searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        this.searchClearButton = (ImageView) findViewById(R.id.search_header_clear);
        this.commonMemberNameView = (TextView) findViewById(R.id.common_member_item_tv_name);

        // The header is added before the adapter is set. It therefore takes the first list
        // positions, and both click handlers subtract getHeaderViewsCount to reach an index in
        // persons.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.extfriend_tags_detail_header, null);
        tagNameText = (TextView) headerView.findViewById(R.id.tv_extfriend_tag);
        headerMainLayout = (LinearLayout) headerView.findViewById(R.id.ll_header_main);
        if (!StringUtils2.isEmpty(tagName)) {
            tagNameText.setText(tagName);
            tagNameText.setVisibility(View.VISIBLE);
        }

        addPersonsLayout = (LinearLayout) headerView.findViewById(R.id.ll_add_tagpersons);
        personListView.addHeaderView(headerView);
        // The adapter is built over the two activity lists. Every later change mutates those lists
        // in place and then calls notifyDataSetChanged instead of building a new adapter.
        personAdapter = new ContactListAdapter(ExtfriendTagsDetailActivity.this, persons, selectedPersons);
        if (this.selectMode) {
            personAdapter.setBrowseMode(false);
        } else
            personAdapter.setBrowseMode(true);
        personAdapter.setShowPersonInfo(true);
        personAdapter.setIndexEnabled(true);
        personListView.setFastScrollEnabled(true);
        personListView.setAdapter(personAdapter);

        confirmBtn = (TextView) findViewById(R.id.confirm_btn);

        bottomSelectLayout = (RelativeLayout) findViewById(R.id.bottom_select_persons);
        selectedPersonList = (HorizontalListView) findViewById(R.id.hlv_selected_person);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all);
        selectedPersonAdapter = new SelectedPersonAdapter(ExtfriendTagsDetailActivity.this, selectedPersons);
        selectedPersonList.setAdapter(selectedPersonAdapter);

        // Sets the starting confirm state from the selection size. For example, 3 selected with
        // text "OK" gives an enabled button reading "OK(3)".
        if (selectedPersons != null) {
            if (selectedPersons.size() == 0) {
                confirmBtn.setEnabled(false);
                confirmBtn.setClickable(false);
            } else {
                confirmBtn.setEnabled(true);
                confirmBtn.setClickable(true);
                String details = bottomBtnText + "(" + selectedPersons.size() + ")";
                confirmBtn.setText(details);
            }
        }
        // Select mode shows the bottom selection strip and hides the header with the add-member
        // and tag-name controls. Select-all appears only when both multi-select and
        // show-select-all are on.
        if (this.selectMode) {
            bottomSelectLayout.setVisibility(View.VISIBLE);
            if (multiSelect && showSelectAll) {
                selectAllLayout.setVisibility(View.VISIBLE);
            } else {
                selectAllLayout.setVisibility(View.GONE);
            }
            headerMainLayout.setVisibility(View.GONE);

            if (this.fromCompanyRole) {
                this.searchRoot.setVisibility(View.VISIBLE);
                if (!StringUtils2.isEmpty(this.companyRoleTagTitle)) {
                    this.commonMemberNameView.setText(this.companyRoleTagTitle);
                }

            } else {
                // Outside role mode, select-all is hidden even if the flags above allowed it, and
                // search is hidden too, so this check overrides the earlier branch.
                this.selectAllLayout.setVisibility(View.GONE);
                this.searchRoot.setVisibility(View.GONE);
            }
            // Syncs the new-style bar with the current selection, button text and empty-enable
            // flag.
            this.personSelectBar.updateView(this.selectedPersons, this.showBottomBtnWhenEmpty, this.bottomBtnText);
        } else {
            // Browse mode hides every selection control and shows the header so members can be
            // added or the tag renamed.
            this.searchRoot.setVisibility(View.GONE);
            this.selectAllLayout.setVisibility(View.GONE);
            bottomSelectLayout.setVisibility(View.GONE);
            headerMainLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {

        // The confirm button returns the selection as confirmed with no minimum check. The
        // new-style bar's onConfirm checks the minimum first.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });

        addPersonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPersons();
            }
        });

        personListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // Header taps are skipped by comparing the row view with the header. For other
                // rows, with one header, position 3 maps to persons index 2.
                if (view != headerView) {
                    if (persons.size() > 0) {
                        int headerViewsCount = personListView.getHeaderViewsCount();
                        PersonDetail person = persons.get(position - headerViewsCount);
                        if (person == null) {
                            return;
                        }
                        if (selectMode) {
                            togglePerson(person);
                        } else {
                            // In browse mode a tap opens the profile instead of toggling
                            // selection.
                            AppNavigator.openUserInfoForResult(ExtfriendTagsDetailActivity.this, person, SOURCE_FROM_TAGS);
                        }
                    }
                }
            }
        });

        personListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                           int position, long id) {
                // Long press works in both modes. An index below zero means the header was
                // pressed, and returning true consumes the event so no click follows.
                if (adapterView != headerView) {
                    if (position >= 0 && persons.size() > 0) {
                        int index = position - personListView.getHeaderViewsCount();
                        if (index < 0) return true;
                        PersonDetail person = persons.get(index);
                        if (person == null) {
                            return true;
                        }
                        final List<PersonDetail> selected = new ArrayList<PersonDetail>();
                        selected.add(person);

                        DialogFactory.createDialog(ExtfriendTagsDetailActivity.this,
                                getString(R.string.extfriend_tags_delete_warning), "",
                                getString(R.string.cancel), null, getString(R.string.userinfo_destory), new ConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The true flag is used here, where a single member is
                                        // removed, while additions in onActivityResult pass false.
                                        // The name comes from the header text, so a rename already
                                        // applied there is used.
                                        presenter.editTagMembers(tagNameText.getText().toString(), selected, true);
                                    }
                                });

                    }
                }
                return true;
            }
        });


        // Opens the rename screen with the current header text. The new name comes back under
        // REQUEST_EDIT_TAG.
        tagNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // edit the tag name in SetExtFriendTags
                Intent intent = new Intent();
                intent.setClass(ExtfriendTagsDetailActivity.this,
                        SetExtFriendTags.class);
                intent.putExtra("intent_previous_values", tagNameText.getText().toString());
                intent.putExtra("intent_is_from_tagsdetail", true);
                startActivityForResult(intent, REQUEST_EDIT_TAG);
            }
        });

        selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag passed in picks the direction: true selects all members, false removes
                // them from the selection.
                setSelectAll(selectAllChecked);
            }
        });

        selectedPersonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions in the horizontal strip index selectedPersons directly, since it has
                // no header. In multi-select, toggling removes the tapped person.
                PersonDetail person = selectedPersons.get(i);
                if (person != null) {
                    togglePerson(person);
                }
            }
        });

        this.searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // onTextChanged only updates visibility. Filtering happens in afterTextChanged, which runs
        // for every change, including clearing the field.
        this.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyWord = searchEdit.getText().toString();
                // A non-empty keyword shows the clear button. In role mode it then falls through
                // to hide select-all, because the list shows a filtered subset. Other modes return
                // early, as select-all is already hidden there.
                if (null != keyWord && keyWord.length() > 0) {
                    searchClearButton.setVisibility(View.VISIBLE);
                    if (!fromCompanyRole) return;
                } else {
                    searchClearButton.setVisibility(View.GONE);
                    // Clearing the keyword in role mode brings select-all back under the same
                    // multi-select and show-select-all rule used in initViews.
                    if (fromCompanyRole) {
                        if (multiSelect && showSelectAll) {
                            selectAllLayout.setVisibility(View.VISIBLE);
                        } else {
                            selectAllLayout.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                selectAllLayout.setVisibility(View.GONE);//搜索隐藏全选布局
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed before it reaches the presenter, so "  ab " filters by
                // "ab".
                String keyWord = s.toString().trim();
                presenter.filterMembers(keyWord);
            }
        });

    }


    //新样式下显示底部选人栏
    private void initPersonSelectBar() {
        // Runs only in the new style and only in select mode. It hides the old bottom layout and
        // places the bar inside layout_detail_bottom instead.
        if (!AppSettings.isNewContactSelectedStyle()) return;
        if (!this.selectMode) return;
        findViewById(R.id.person_select_bottom_layout).setVisibility(View.GONE);
        RelativeLayout fullParentLayout = (RelativeLayout) findViewById(R.id.layout_detail_bottom);
        fullParentLayout.setVisibility(View.VISIBLE);
        View barView = this.personSelectBar.createView(new PersonSelectBar.Listener() {
            @Override
            public void onConfirm() {
                // A true result from checkMinSelected stops confirmation. Otherwise the selection
                // is returned just as the plain confirm button does.
                if (SelectionLimitChecker.getInstance().checkMinSelected(ExtfriendTagsDetailActivity.this, minSelect, selectedPersons))
                    return;
                finishWithResult(true);
            }

            @Override
            public void onEdit() {
                personSelectBar.showDetail(ExtfriendTagsDetailActivity.this);
            }
        });
        ((RelativeLayout) findViewById(R.id.layout_detail_bottom)).addView(barView);
    }

    /**
     * Recomputes the old confirm button from the selection size. For example, 2 selected gives
     * "text(2)" and enabled, while an empty selection shows the bare text and is disabled.
     */
    private void updateConfirmButton() {
        if (selectedPersons != null && selectedPersons.size() > 0) {
            confirmBtn.setEnabled(true);
            confirmBtn.setClickable(true);
            String buttonText = bottomBtnText + "(" + selectedPersons.size() + ")";
            confirmBtn.setText(buttonText);
        } else {
            confirmBtn.setEnabled(false);
            confirmBtn.setClickable(false);
            confirmBtn.setText(bottomBtnText);
        }

        // When enabling on an empty selection is requested, this overrides the disabled state set
        // just above.
        if (this.showBottomBtnWhenEmpty) {
            confirmBtn.setEnabled(true);
            confirmBtn.setEnabled(true);
            confirmBtn.setClickable(true);
        }

        if (this.selectMode) {
            this.personSelectBar.updateView(this.selectedPersons, this.showBottomBtnWhenEmpty, this.bottomBtnText);
        }


    }

    /**
     * The current members go through the shared ObjectHolder slot, not the intent. The picker's
     * result returns through the same slot and is read in onActivityResult.
     */
    private void openAddPersons() {
        Intent intent = new Intent();
        intent.putExtra("isEditModle",
                true);
        intent.setClass(ExtfriendTagsDetailActivity.this,
                OutSideFriendsActivity.class);
        intent.putExtra("is_multiple_choice", true);
        intent.putExtra("intent_is_from_person_select",
                true);
        ObjectHolder.getInstance().setValue(persons);
        ExtfriendTagsDetailActivity.this
                .startActivityForResult(intent, REQUEST_ADD_PERSONS);
    }

    /**
     * The first call builds and shows the dialog; later calls show the already-built dialog.
     */
    private void showTagMenu() {

        // The delete item tracks the event and asks the presenter to delete the tag by the name
        // currently shown in the header. Cancel only dismisses.
        if (listDialog == null) {
            listDialog = new ActionSheetDialog(
                    ExtfriendTagsDetailActivity.this);
            List<Integer> actionIds = new ArrayList<Integer>();
            actionIds.add(R.string.extfriend_tags_delete);
            actionIds.add(R.string.btn_dialog_cancel);
            listDialog.setActionItems(actionIds,
                    new ActionSheetDialog.OnActionSelectedListener() {

                        @Override
                        public void onActionSelected(int actionId) {
                            listDialog.dismiss();
                            switch (actionId) {
                                case R.string.btn_dialog_cancel:
                                    listDialog.dismiss();
                                    break;
                                case R.string.extfriend_tags_delete:
                                    EventTracker.trackEvent("exfriend_tag_delete");
                                    presenter.deleteExtTag(tagNameText.getText().toString());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

            );
            listDialog.show();
        } else {
            listDialog.show();
        }


    }

    /**
     * The parameter shadows the persons field. After each removal, i is stepped back so the
     * element that shifted into slot i is checked. For example, removing A and B from [A,B,C]
     * gives [B,C] with i back at 0, then [C].
     */
    private void removePersons(List<PersonDetail> persons) {
        if (persons == null) {
            return;
        }
        for (int i = 0; i < selectedPersons.size(); i++) {
            if (i >= 0) {
                if (presenter.containsMember(selectedPersons.get(i), persons)) {
                    selectedPersons.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * The selection is handed back through ObjectHolder rather than as an extra. The confirmed
     * flag tells the caller whether this was the confirm button (true) or the back button in
     * select mode (false).
     */
    private void finishWithResult(boolean confirmed) {
        Intent result = new Intent();
        ObjectHolder.getInstance().setValue(selectedPersons);
        result.putExtra("intent_is_confirm_to_end", confirmed);
        setResult(Activity.RESULT_OK, result);
        if (this.forwardMultiMode) {
            result.putExtra("forward_multi_send", true);
        }
        super.finish();
    }

    /**
     * When selecting, members not yet chosen are added in list order until the forward-mode cap of
     * 9 or the max-select limit stops the loop. For example, forward mode with 7 selected and 5
     * unchosen members adds 2, then shows the toast.
     */
    private void setSelectAll(boolean selectAll) {
        if (selectAll) {
            for (int i = 0; i < persons.size(); i++) {
                PersonDetail person = persons.get(i);
                if (!presenter.containsMember(person, selectedPersons)) {
                    if (this.forwardMultiMode && selectedPersons.size() >= 9) {
                        ToastUtils.showToast(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.forward_max_count));
                        break;
                    }
                    if (SelectionLimitChecker.getInstance().checkMaxSelected(this, this.maxSelectCount, selectedPersons)) {
                        break;
                    }
                    selectedPersons.add(person);
                }
            }
            selectAllImage
                    .setImageResource(R.drawable.common_select_check);


        } else {
            // Deselecting removes only people in the current member list. Any selected person
            // outside it stays selected.
            removePersons(persons);
            selectAllImage.setImageResource(R.drawable.common_select_uncheck);
        }
        // Flips the flag so the next tap does the opposite action. Both adapters and the confirm
        // controls are then refreshed.
        selectAllChecked = !selectAll;
        selectedPersonAdapter.notifyDataSetChanged();
        personAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    private void togglePerson(PersonDetail person) {
        // Single-select mode replaces the whole selection with the tapped person, so tapping the
        // same person again keeps them selected.
        if (!multiSelect) {
            selectedPersons.clear();
            selectedPersons.add(person);
        } else {
            // Membership is decided by the presenter's containsMember, and the loop finds a match
            // by id. Any removal resets the select-all image to unchecked, so the next tap selects
            // all again.
            if (presenter.containsMember(person, selectedPersons)) {
                boolean removed = false;
                for (int i = 0; i < selectedPersons.size(); i++) {
                    if (person.id.equals(selectedPersons.get(i).id)) {
                        selectedPersons.remove(person);
                        removed = true;
                        break;
                    }
                }
                if (removed) {
                    selectAllImage
                            .setImageResource(R.drawable.common_select_uncheck);
                    selectAllChecked = true;
                }
            } else {

                // Additions are capped at 9 in forward mode before the max-select checker runs.
                // Either check can stop the add without changing the selection.
                if (this.forwardMultiMode && selectedPersons != null && selectedPersons.size() >= 9) {
                    ToastUtils.showToast(MelvenixApplication.getContext(), ContextUtils.getString2(R.string.forward_max_count));
                    return;
                }


                if (SelectionLimitChecker.getInstance().checkMaxSelected(this, this.maxSelectCount, selectedPersons)) {
                    return;
                }
                selectedPersons.add(person);
                // After each add, the select-all image is recomputed. It shows checked only when
                // every member in persons is now selected.
                if (presenter.containsAllMembers(persons, selectedPersons)) {
                    selectAllImage
                            .setImageResource(R.drawable.common_select_check);
                    selectAllChecked = false;
                } else {
                    selectAllImage
                            .setImageResource(R.drawable.common_select_uncheck);
                    selectAllChecked = true;
                }

            }
        }
        selectedPersonAdapter.notifyDataSetChanged();
        personAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Presenter callback with the loaded or filtered members. Copying into the existing list keeps
     * the adapter's data source; a null argument leaves the list unchanged.
     */
    @Override
    public void showPersons(List<PersonDetail> persons) {
        if (persons != null) {
            this.persons.clear();
            this.persons.addAll(persons);
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the selection with the presenter's list and recomputes the select-all state against
     * the current members. The confirm controls are refreshed even when the argument is null.
     */
    @Override
    public void showSelectedPersons(List<PersonDetail> persons) {
        if (persons != null) {
            selectedPersons.clear();
            selectedPersons.addAll(persons);
            selectedPersonAdapter.notifyDataSetChanged();
            personAdapter.notifyDataSetChanged();
            if (presenter.containsAllMembers(this.persons, selectedPersons)) {
                selectAllImage.setImageResource(R.drawable.common_select_check);
                selectAllChecked = false;
            } else {
                selectAllImage.setImageResource(R.drawable.common_select_uncheck);
                selectAllChecked = true;
            }

        }
        updateConfirmButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_PERSONS:
                // Reads the picked people from ObjectHolder and clears the slot so a stale list is
                // not reused. It then asks the presenter to add them under the name shown in the
                // header.
                if (data != null && Activity.RESULT_OK == resultCode) {
                    List<PersonDetail> addPersons = new ArrayList<PersonDetail>();
                    List<PersonDetail> value = (List<PersonDetail>) ObjectHolder
                            .getInstance().getValue();
                    if (value != null) {
                        addPersons.addAll(value);
                    }
                    ObjectHolder.getInstance().setValue(null);
                    presenter.editTagMembers(tagNameText.getText().toString(), addPersons, false);
                }
                break;
            case REQUEST_EDIT_TAG:
                // A non-empty new name replaces only the header text. tagName and the title bar
                // keep the old value.
                if (data != null && Activity.RESULT_OK == resultCode) {
                    String newTags = data.getStringExtra("intent_new_tags_back");
                    if (!StringUtils2.isEmpty(newTags)) {
                        tagNameText.setText(newTags);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_extfriend_tags_detail);
        // Extras are read first because initPersonSelectBar and initViews depend on selectMode and
        // the freshly created lists. initPresenter comes last, since its load calls back into the
        // views.
        readIntentExtras();
        initTitleBar(this);
        initPersonSelectBar();
        initViews();
        initListeners();
        initPresenter();
    }

    /**
     * The right button's visibility is set twice, and the later line decides: it is hidden in
     * select mode, so the tag menu is reachable only while browsing.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.titleBar.setTopTitle(tagName);
        this.titleBar.setRightBtnStatus(View.VISIBLE);
        this.titleBar.setRightBtnText(getString(R.string.contact_more));
        this.titleBar.setRightBtnStatus(this.selectMode ? View.GONE : View.VISIBLE);
        this.titleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTagMenu();
            }
        });
        // In role mode a non-empty role title replaces the tag name as the title.
        if (this.fromCompanyRole) {
            if (!StringUtils2.isEmpty(this.companyRoleTagTitle)) {
                this.titleBar.setTopTitle(this.companyRoleTagTitle);
            }
        }
        this.titleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in browse mode just closes the screen. In select mode it returns the
                // current selection marked as not confirmed.
                if (!selectMode) {
                    finish();
                } else
                    finishWithResult(false);
            }
        });
    }


    @Override
    public void onSearchChanged(String newKey) {
        // An empty key is ignored. Otherwise the adapter gets the key and the fast-scroll sections
        // are refreshed from it before redrawing, so the index matches the filtered rows.
        if (!StringUtils2.isEmpty(newKey) && null != personListView) {
            personAdapter.setSearchKey(newKey);
            if (null != personListView.getmScroller())
                personListView.getmScroller().setSections((String[]) personAdapter.getSections());
            personAdapter.notifyDataSetChanged();
        }

    }
}

package com.galvonex.contact.personselected;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.personselected.presenter.PersonListView;
import com.galvonex.contact.personselected.presenter.PersonSelectPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The person picker (cloudhub://person/select/data/back): the persons the presenter offers (recent,
 * given ids, a group...), a filter box, the ways into the organisation, groups and roles, and
 * the picked persons with a confirm button. What is offered and what the result is are read from
 * the intent by the presenter.
 */
public class PersonContactsSelectActivity extends MelveNixFragmentActivity implements PersonListView {

    private PersonSelectPresenter presenter;
    private final List<PersonDetail> shownPersons = new ArrayList<PersonDetail>();
    private final List<PersonDetail> selectedPersons = new ArrayList<PersonDetail>();
    private ArrayAdapter<String> personAdapter;
    private ListView personList;
    private TextView hintText;
    private TextView selectedText;
    private View bottomBar;
    private boolean allowSelect = true;
    private boolean showMe = false;
    private boolean loadingFlag = false;
    private TextView indexLetters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        personList = (ListView) findViewById(R.id.lv_select_persons);
        hintText = (TextView) findViewById(R.id.tv_empty_data);
        selectedText = (TextView) findViewById(R.id.tv_selected_persons);
        bottomBar = findViewById(R.id.person_select_bottom_layout);
        indexLetters = (TextView) findViewById(R.id.tv_index_letters);
        personAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        personList.setAdapter(personAdapter);
        personList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        String type = getIntent().getStringExtra("intent_select_type");
        presenter = new PersonSelectPresenter(this, TextUtils.isEmpty(type) ? "A" : type);
        presenter.setView(this);
        presenter.setIntent(getIntent());

        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!allowSelect) {
                    return;
                }
                PersonDetail person = shownPersons.get(position);
                presenter.toggleSelectPerson(person.id, person, 0, true, selectedPersons.size());
            }
        });
        ((EditText) findViewById(R.id.txtSearchedit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.filterByKeyword(s.toString().trim());
            }
        });
        findViewById(R.id.tv_select_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openOrgStructure(PersonContactsSelectActivity.this, false);
            }
        });
        findViewById(R.id.tv_select_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openGroupList(PersonContactsSelectActivity.this, false);
            }
        });
        findViewById(R.id.tv_select_roles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openRoleGroups(PersonContactsSelectActivity.this);
            }
        });
        findViewById(R.id.tv_select_linkspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openLinkSpaceList(PersonContactsSelectActivity.this);
            }
        });
        findViewById(R.id.tv_select_outside).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openOutsideFriends(PersonContactsSelectActivity.this);
            }
        });
        findViewById(R.id.tv_select_mobile_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCloudHubContact();
            }
        });
        showContactInfo((PersonContactUIInfo) getIntent().getSerializableExtra("intent_personcontact_select_personcontactuiinfo"));
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request still running (a group being made) takes the confirm.
                if (loadingFlag) {
                    return;
                }
                presenter.onConfirmClicked();
            }
        });
        presenter.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showGroupHeader(Group group) {
        setTitle(group == null ? null : group.groupName);
    }

    @Override
    public void refresh() {
        showPersons(new ArrayList<PersonDetail>(shownPersons));
    }

    @Override
    public void setKeyword(String value) {
        ((EditText) findViewById(R.id.txtSearchedit)).setText(value);
    }

    @Override
    public void showPersons(List<PersonDetail> persons) {
        shownPersons.clear();
        personAdapter.clear();
        addPersons(persons);
        updateChecks();
        hintText.setVisibility(shownPersons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSelectedPersons(List<PersonDetail> persons) {
        selectedPersons.clear();
        if (persons != null) {
            selectedPersons.addAll(persons);
        }
        StringBuilder names = new StringBuilder();
        for (PersonDetail person : selectedPersons) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(person.name);
        }
        selectedText.setText(names);
        updateChecks();
    }

    @Override
    public void showSelection(List<PersonDetail> persons, List<String> ids, int pageType) {
        showSelectedPersons(persons);
    }

    /** The signed-in user is left out unless setShowMe(true). */
    private void addPersons(List<PersonDetail> persons) {
        if (persons == null) {
            return;
        }
        String myId = Me.get().id;
        for (PersonDetail person : persons) {
            if (person == null || (!showMe && myId != null && myId.equals(person.id))) {
                continue;
            }
            shownPersons.add(person);
            personAdapter.add(person.name);
        }
    }

    private void updateChecks() {
        for (int i = 0; i < shownPersons.size(); i++) {
            boolean checked = false;
            for (PersonDetail selected : selectedPersons) {
                if (selected.id != null && selected.id.equals(shownPersons.get(i).id)) {
                    checked = true;
                    break;
                }
            }
            personList.setItemChecked(i, checked);
        }
    }

    @Override
    public void showHint(String hint) {
        ((EditText) findViewById(R.id.txtSearchedit)).setHint(hint);
    }

    @Override
    public void showEmptyText(String emptyText) {
        hintText.setText(emptyText);
    }

    @Override
    public void setShowCheckbox(boolean b) {
        personList.setChoiceMode(b ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
    }

    @Override
    public void setEditable(boolean b) {
        personList.setEnabled(b);
    }

    @Override
    public void setAllowSelect(boolean b) {
        allowSelect = b;
    }

    @Override
    public void setAllowMulti(boolean multi) {
        personList.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public void setDefaultTab(String tab) {
    }

    @Override
    public void setShowBottom(boolean b) {
        bottomBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openChat(Intent intent, Group group, int groupType, String bindId, boolean bindGroup) {
        startActivity(intent);
        finish();
    }

    /** The ways into the outside friends and the phone contacts, where the caller offers outside friends. */
    @Override
    public void showContactInfo(PersonContactUIInfo info) {
        findViewById(R.id.tv_select_outside).setVisibility(info != null && info.isShowExtraFriendView() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_select_mobile_contact).setVisibility(info != null && info.isShowExtraFriendView() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowSearch(boolean b) {
        findViewById(R.id.txtSearchedit).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowRecent(boolean b) {
    }

    @Override
    public void setShowOrg(boolean b) {
        findViewById(R.id.tv_select_org).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isEmpty() {
        return shownPersons.isEmpty();
    }

    @Override
    public void appendPersons(List<PersonDetail> persons) {
        addPersons(persons);
        updateChecks();
        hintText.setVisibility(shownPersons.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setIndexLetters(String letters) {
        indexLetters.setText(letters);
    }

    @Override
    public void setShowLetterBar(boolean b) {
        indexLetters.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowMe(boolean b) {
        showMe = b;
    }

    @Override
    public void setShowRoleTags(boolean b) {
        findViewById(R.id.tv_select_roles).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShowLinkSpace(boolean b) {
        findViewById(R.id.tv_select_linkspace).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleHint(String hint) {
        setTitle(hint);
    }

    /** Picking from a given range: the ways out to the organisation, groups and roles are hidden. */
    @Override
    public void setRangeMode(boolean b) {
        int visibility = b ? View.GONE : View.VISIBLE;
        findViewById(R.id.tv_select_org).setVisibility(visibility);
        findViewById(R.id.tv_select_group).setVisibility(visibility);
        findViewById(R.id.tv_select_roles).setVisibility(visibility);
    }

    @Override
    public void showLoading(String message) {
        LoadingDialogManager.getInstance().showDialogWithMessage(this, message);
    }

    @Override
    public void dismissLoading() {
        LoadingDialogManager.getInstance().dismissDialog();
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void onGroupResult(Group group) {
        dismissLoading();
        if (group != null) {
            showGroupHeader(group);
        }
    }

    @Override
    public void setGroupCreated(boolean b) {
        if (b) {
            setResult(RESULT_OK);
        }
    }

    @Override
    public void setLoading(boolean b) {
        if (b) {
            showLoading("");
        } else {
            dismissLoading();
        }
    }

    @Override
    public void setLoadingFlag(boolean b) {
        loadingFlag = b;
    }

    @Override
    public boolean isViewDestroyed() {
        return isFinishing() || isDestroyed();
    }
}

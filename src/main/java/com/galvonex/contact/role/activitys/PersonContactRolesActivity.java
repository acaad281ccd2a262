package com.galvonex.contact.role.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.ui.adapter.SelectedPersonAdapter;
import com.melvenix.android.ui.view.HorizontalListView;
import com.melvenix.android.util.ObjectHolder;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.extfriends.ExtfriendTagsDetailActivity;
import com.galvonex.contact.role.presenter.RoleContract;
import com.galvonex.contact.role.presenter.RoleSelectPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The roles of one role group ("intent_appid", "intent_groupid"), for picking persons: a role opens its people
 * (ExtfriendTagsDetailActivity) to pick from. The persons picked (with those the caller gave by ObjectHolder) go
 * back by ObjectHolder, as RoleGroupsMainActivity reads them (request 291). Persons in
 * "intent_from_ignores_person_ids" are left out of the people lists.
 */
public class PersonContactRolesActivity extends MelveNixFragmentActivity implements RoleContract.View2 {

    /** Persons the caller asked to leave out; shared with the member screens until onDestroy. */
    public static List<String> ignoredPersonIds = null;

    private RoleSelectPresenter presenter;
    private final List<RoleInfo> shownRoles = new ArrayList<RoleInfo>();
    private final List<PersonDetail> selectedPersons = new ArrayList<PersonDetail>();
    private ArrayAdapter<String> roleAdapter;
    private SelectedPersonAdapter selectedAdapter;
    private TextView emptyView;
    private TextView confirmButton;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contact_roles);
        Intent intent = getIntent();
        Serializable ignores = intent.getSerializableExtra("intent_from_ignores_person_ids");
        ignoredPersonIds = ignores instanceof List ? (List<String>) ignores : null;

        ListView roleList = (ListView) findViewById(R.id.mListView);
        emptyView = (TextView) findViewById(R.id.tv_empty_data);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        roleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        roleList.setAdapter(roleAdapter);
        if (ObjectHolder.getInstance().getValue() != null) {
            selectedPersons.addAll((List<PersonDetail>) ObjectHolder.getInstance().getValue());
        }
        selectedAdapter = new SelectedPersonAdapter(this, selectedPersons);
        ((HorizontalListView) findViewById(R.id.hlv_selected_person)).setAdapter(selectedAdapter);

        presenter = new RoleSelectPresenter(this);
        presenter.attachView(this);
        presenter.setMultiSelect(intent.getBooleanExtra("is_multiple_choice", true));
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRolePeople(shownRoles.get(position));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObjectHolder.getInstance().setValue(selectedPersons);
                setResult(RESULT_OK, new Intent().putExtra("intent_is_confirm_to_end", true));
                finish();
            }
        });
        presenter.loadRolesByGroup(intent.getStringExtra("intent_appid"), intent.getStringExtra("intent_groupid"));
    }

    @Override
    public void showRoles(List<RoleInfo> roles) {
        shownRoles.clear();
        roleAdapter.clear();
        if (roles != null) {
            shownRoles.addAll(roles);
            for (RoleInfo role : roles) {
                roleAdapter.add(role.getRolename());
            }
        }
        showEmptyState(shownRoles.isEmpty());
    }

    /** A role's people, to pick from, with the persons picked so far (as RoleGroupsMainActivity opens a role tag). */
    private void openRolePeople(RoleInfo role) {
        ObjectHolder.getInstance().setValue(selectedPersons);
        startActivityForResult(new Intent(getIntent()).setClass(this, ExtfriendTagsDetailActivity.class)
                .putExtra("intent_companyRole_tags_title", role.getRolename())
                .putExtra("intent_companyRole_tags_id", role.getId())
                .putExtra("intent_is_from_companyRole_tags", true)
                .putExtra("intent_is_select_model", true)
                .putExtra("intent_is_multi", getIntent().getBooleanExtra("is_multiple_choice", true)), 291);
    }

    /** The role's people hand back the whole selection (ObjectHolder): kept for the caller, or passed on at once when confirmed. */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 291 && resultCode == RESULT_OK) {
            List<PersonDetail> picked = new ArrayList<PersonDetail>((List<PersonDetail>) ObjectHolder.getInstance().getValue());
            selectedPersons.clear();
            selectedPersons.addAll(picked);
            selectedAdapter.notifyDataSetChanged();
            ObjectHolder.getInstance().setValue(selectedPersons);
            setResult(RESULT_OK, data);
            if (data.getBooleanExtra("intent_is_confirm_to_end", false)) {
                finish();
            }
        }
    }

    /** Roles are not picked here (a role opens its people). */
    @Override
    public void showSelectedRoles(List<RoleInfo> roles) {
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
    }

    @Override
    protected void onDestroy() {
        ignoredPersonIds = null;
        super.onDestroy();
    }
}

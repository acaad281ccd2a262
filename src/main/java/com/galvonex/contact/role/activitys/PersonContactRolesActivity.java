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
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.role.adapter.RoleListAdapter;
import com.galvonex.contact.role.presenter.RoleContract;
import com.galvonex.contact.role.presenter.RoleSelectPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks roles of one app ("intent_appid", "intent_groupid"); the picked roles go back to the
 * caller. Persons in "intent_from_ignores_person_ids" are left out of later person lists.
 */
public class PersonContactRolesActivity extends MelveNixFragmentActivity implements RoleContract.View2 {

    public static final String RESULT_ROLES = "intent_selected_roles";

    /** Persons the caller asked to leave out; shared with the member screens until onDestroy. */
    public static List<String> ignoredPersonIds = null;

    private RoleSelectPresenter presenter;
    private final List<RoleInfo> shownRoles = new ArrayList<RoleInfo>();
    private final List<RoleInfo> selectedRoles = new ArrayList<RoleInfo>();
    private ArrayAdapter<String> roleAdapter;
    private RoleListAdapter selectedAdapter;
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
        roleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        roleList.setAdapter(roleAdapter);
        selectedAdapter = new RoleListAdapter(this, selectedRoles);
        ((ListView) findViewById(R.id.hlv_selected_person)).setAdapter(selectedAdapter);

        presenter = new RoleSelectPresenter(this);
        presenter.attachView(this);
        presenter.setMultiSelect(intent.getBooleanExtra("is_multiple_choice", true));
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.toggleRole(shownRoles.get(position));
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(RESULT_ROLES, new ArrayList<RoleInfo>(selectedRoles));
                setResult(RESULT_OK, data);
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

    @Override
    public void showSelectedRoles(List<RoleInfo> roles) {
        selectedRoles.clear();
        if (roles != null) {
            selectedRoles.addAll(roles);
        }
        selectedAdapter.notifyDataSetChanged();
        confirmButton.setEnabled(!selectedRoles.isEmpty());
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

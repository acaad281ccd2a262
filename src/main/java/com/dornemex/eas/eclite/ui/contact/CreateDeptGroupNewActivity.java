package com.dornemex.eas.eclite.ui.contact;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.message.openserver.OrgPeronsResponse;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.ui.iview.IDeptGroupView;
import com.galvonex.ui.presenter.DeptGroupPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the group chat of a department for its admin: the department ("intent_fron_orgid",
 * "intent_from_org_name"), its head count and its reply ("intent_from_org_orgperonsresponse"),
 * whose managers become the group's admins, and its people. RESULT_OK once the group is made.
 */
public class CreateDeptGroupNewActivity extends MelveNixFragmentActivity implements IDeptGroupView {

    /** How many of the department's people are listed (the count above shows them all). */
    private static final int PERSONS_LISTED = 50;

    private DeptGroupPresenter presenter;
    private String orgId;
    private String orgName;
    private List<PersonDetail> managers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_dept_group_new);
        setupTitleBar(this);
        if (titleBar != null) {
            titleBar.setTopTitle(getString(R.string.create_dept_group_title));
        }
        orgId = getIntent().getStringExtra("intent_fron_orgid");
        orgName = getIntent().getStringExtra("intent_from_org_name");
        String count = String.valueOf(getIntent().getExtras() == null ? ""
                : getIntent().getExtras().get("intent_from_current_persons_count"));
        OrgPeronsResponse org = (OrgPeronsResponse) getIntent().getSerializableExtra("intent_from_org_orgperonsresponse");

        ((TextView) findViewById(R.id.tv_group_name)).setText(orgName == null ? "" : orgName);
        ((TextView) findViewById(R.id.tv_person_count)).setText(getString(R.string.create_dept_group_count, count));
        showManagers(managers);

        presenter = new DeptGroupPresenter(this);
        presenter.setView(this);
        List<String> managerIds = new ArrayList<>();
        if (org != null && org.adminPersons != null) {
            for (OrgInfo info : org.adminPersons) {
                if (info != null && !TextUtils.isEmpty(info.personId)) {
                    managerIds.add(info.personId);
                }
            }
        }
        presenter.loadManagers(managerIds);
        presenter.loadPersonsByOrg(orgId, PERSONS_LISTED);

        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (managers.isEmpty()) {
                    ToastUtils.showToast(CreateDeptGroupNewActivity.this, getString(R.string.create_dept_group_no_manager));
                    return;
                }
                StringBuilder ids = new StringBuilder();
                for (PersonDetail p : managers) {
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(p.id);
                }
                presenter.createDeptGroup(orgId, orgName, ids.toString(), managers);
            }
        });
    }

    @Override
    public void showPersons(List<PersonDetail> persons) {
        ((TextView) findViewById(R.id.tv_persons)).setText(names(persons));
    }

    @Override
    public void showTotalCount(int total) {
        ((TextView) findViewById(R.id.tv_person_count)).setText(getString(R.string.create_dept_group_count, String.valueOf(total)));
    }

    @Override
    public void showManagers(List<PersonDetail> list) {
        managers = list == null ? new ArrayList<PersonDetail>() : list;
        ((TextView) findViewById(R.id.tv_managers)).setText(getString(R.string.create_dept_group_managers, names(managers)));
    }

    private static String names(List<PersonDetail> persons) {
        StringBuilder names = new StringBuilder();
        for (PersonDetail p : persons) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(p.name);
        }
        return names.toString();
    }

    @Override
    public void onGroupCreated(boolean success) {
        setResult(RESULT_OK);
        finish();
    }
}

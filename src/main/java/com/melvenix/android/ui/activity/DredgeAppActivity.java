package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.contract.AppDredgeContract;
import com.melvenix.android.ui.viewmodel.AppDredgePresenter;
import com.melvenix.android.util.LoadingDialogManager;
import com.melvenix.android.util.ObjectHolder;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.openserver.GetOpenAppAuthResp;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.contact.domain.PersonContactUIInfo;
import com.galvonex.contact.domain.RoleInfo;
import com.galvonex.contact.personselected.PersonContactsSelectActivity;
import com.galvonex.contact.role.activitys.RoleGroupsMainActivity;
import com.galvonex.contact.role.presenter.CompanyRolePresenter;
import com.galvonex.domain.CompanyRoleTagInfo;
import com.galvonex.ui.view.CompanyRoleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Opening an app to the company (extra_app_portal): to all colleagues, or to the people and roles chosen (preset
 * from extra_app_permission_detail, the app's range as the server keeps it). The presenter stores it, opens the
 * app, adds it to the user's apps when the user is in it, and posts the PortalEvent its callers reload on; the
 * screen then shows the app open.
 */
public class DredgeAppActivity extends SwipeBackActivity implements AppDredgeContract.View2 {

    private static final int REQUEST_PEOPLE = 1;
    private static final int REQUEST_ROLES = 2;

    protected PortalModel portal;
    protected AppDredgePresenter presenter;
    private final List<String> personIds = new ArrayList<>();
    private final List<String> personNames = new ArrayList<>();
    private final List<String> roleIds = new ArrayList<>();
    private final List<String> roleNames = new ArrayList<>();
    private ArrayList<RoleInfo> roles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GetOpenAppAuthResp.GetOpenAppAuthRespParams detail = (GetOpenAppAuthResp.GetOpenAppAuthRespParams)
                getIntent().getSerializableExtra("extra_app_permission_detail");
        portal = readPortal();
        presenter = new AppDredgePresenter(this, detail != null && detail.hasSuperAdmin == 1);
        presenter.setView(this);
        presenter.setAppPortalModel(portal);
        // the app center list whose cache shows the app as the user's once added
        presenter.setAppId(getIntent().getStringExtra("extra_app_category"));
        if (detail != null) {
            presenter.setAuthParams(detail);
            presetRange(detail);
        }
        presenter.start();
        initViews();
    }

    /** The app to open: the caller's extra_app_portal. */
    protected PortalModel readPortal() {
        return (PortalModel) getIntent().getSerializableExtra("extra_app_portal");
    }

    protected void initViews() {
        setContentView(R.layout.act_dredge_app);
        setupSwipeBack(this);
        ((TextView) findViewById(R.id.dredge_app_name)).setText(portal.getAppName());
        ((TextView) findViewById(R.id.dredge_app_desc)).setText(portal.getAppNote());
        findViewById(R.id.dredge_app_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestDredgeDirect(portal.getAppId(), portal.getAppId(), portalType());
            }
        });
        findViewById(R.id.dredge_app_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePeople();
            }
        });
        findViewById(R.id.dredge_app_roles).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DredgeAppActivity.this, RoleGroupsMainActivity.class);
                intent.putExtra("intent_ismulti", true);
                intent.putExtra("intent_white_list", roles);
                startActivityForResult(intent, REQUEST_ROLES);
            }
        });
        findViewById(R.id.dredge_app_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (personIds.isEmpty() && roleIds.isEmpty()) {
                    showToast(getString(R.string.dredge_app_none_chosen));
                    return;
                }
                presenter.submitPermissions(portal.getAppId(), portal.getAppId(), personIds, null, roleIds, portalType());
            }
        });
        showRange();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.dredge_app_title);
    }

    protected int portalType() {
        return portal.getPortalType() == null ? 0 : portal.getPortalType();
    }

    /**
     * The people and roles of an app opened to some (request type "6"), by the ids the server keeps; the roles then
     * named as the server answers them.
     */
    private void presetRange(GetOpenAppAuthResp.GetOpenAppAuthRespParams detail) {
        if (!"6".equals(detail.openAppId)) {
            return;
        }
        for (String id : split(detail.personIds)) {
            PersonDetail person = Cache.getPersonDetail(id);
            personIds.add(id);
            personNames.add(person != null && !TextUtils.isEmpty(person.name) ? person.name : id);
        }
        roleIds.addAll(split(detail.roleIds));
        roleNames.addAll(roleIds);
        if (!roleIds.isEmpty()) {
            CompanyRolePresenter rolePresenter = new CompanyRolePresenter(this);
            rolePresenter.attachView(new CompanyRoleView() {
                @Override
                public void showRoles(List<CompanyRoleTagInfo> named) {
                    roleNames.clear();
                    for (CompanyRoleTagInfo role : named) {
                        roleNames.add(role.getRolename());
                    }
                    showRange();
                }

                @Override
                public void showPersons(List<PersonDetail> persons) {
                }
            });
            rolePresenter.loadRolesByIds(detail.roleIds);
        }
    }

    private static List<String> split(String ids) {
        return TextUtils.isEmpty(ids) ? new ArrayList<String>() : Arrays.asList(ids.split(","));
    }

    private void choosePeople() {
        PersonContactUIInfo ui = new PersonContactUIInfo();
        ui.setShowOrganizationView(true);
        ui.setShowMe(true);
        ui.setWhitePersonIds(new ArrayList<>(personIds));
        Intent intent = new Intent(this, PersonContactsSelectActivity.class);
        intent.putExtra("intent_personcontact_select_personcontactuiinfo", ui);
        intent.putExtra("is_multiple_choice", true);
        intent.putExtra("intent_extra_extfriend", false);
        startActivityForResult(intent, REQUEST_PEOPLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PEOPLE) {
            // the picker hands its people back through ObjectHolder
            List<PersonDetail> people = (List<PersonDetail>) ObjectHolder.getInstance().getValue();
            ObjectHolder.getInstance().setValue(null);
            personIds.clear();
            personNames.clear();
            for (PersonDetail person : people == null ? new ArrayList<PersonDetail>() : people) {
                personIds.add(person.id);
                personNames.add(person.name);
            }
        } else if (requestCode == REQUEST_ROLES && data != null) {
            Serializable back = data.getSerializableExtra("intent_selected_back");
            roles = back == null ? new ArrayList<RoleInfo>() : new ArrayList<>((List<RoleInfo>) back);
            roleIds.clear();
            roleNames.clear();
            for (RoleInfo role : roles) {
                roleIds.add(role.getId());
                roleNames.add(role.getRolename());
            }
        }
        showRange();
    }

    private void showRange() {
        ((TextView) findViewById(R.id.dredge_app_people)).setText(personNames.isEmpty()
                ? getString(R.string.dredge_app_people_hint) : TextUtils.join(", ", personNames));
        ((TextView) findViewById(R.id.dredge_app_roles)).setText(roleNames.isEmpty()
                ? getString(R.string.dredge_app_roles_hint) : TextUtils.join(", ", roleNames));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        LoadingDialogManager.getInstance().showDialogWithMessage(this, msg);
    }

    @Override
    public void dismissLoadingDialog() {
        LoadingDialogManager.getInstance().dismissDialog();
    }

    /** Stays open, showing the app open, while the presenter's requests (tied to this screen) add it for the user. */
    @Override
    public void onDredgeSucceeded() {
        ((TextView) findViewById(R.id.dredge_app_desc)).setText(getString(R.string.dredge_app_opened, portal.getAppName()));
        for (int id : new int[]{R.id.dredge_app_all, R.id.dredge_app_people, R.id.dredge_app_roles, R.id.dredge_app_submit}) {
            findViewById(id).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDredgeFailed() {
    }
}

package com.melvenix.android.ui.activity;

import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.model.AppPermissionModel;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.domain.CompanyRoleTagInfo;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * cloudhub://dredgeApp/selectRole?appId=..&appKey=..&appName=..: a page opens its app to the company's roles it
 * ticks here (the company's role tags); once stored, the route's caller gets the roles chosen. Leaving the screen
 * answers it unsuccessful.
 */
public class DredgeAppSelectRoleActivity extends DredgeAppActivity {

    private final List<CompanyRoleTagInfo> roles = new ArrayList<>();
    private final List<CompanyRoleTagInfo> chosen = new ArrayList<>();
    private String callbackId;
    private String appKey;
    private ListView list;

    @Override
    protected PortalModel readPortal() {
        Uri uri = getIntent().getData();
        PortalModel app = new PortalModel();
        app.setAppId(uri == null ? null : uri.getQueryParameter("appId"));
        app.setAppName(uri == null ? null : uri.getQueryParameter("appName"));
        appKey = uri == null ? null : uri.getQueryParameter("appKey");
        callbackId = getIntent().getStringExtra("callback_id");
        return app;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.act_dredge_app_select_role);
        setupSwipeBack(this);
        ((TextView) findViewById(R.id.dredge_app_name)).setText(portal.getAppName());
        list = (ListView) findViewById(R.id.dredge_app_role_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.dredge_app_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        AppPermissionModel.loadCompanyRoleTags(new AppPermissionModel.ResultCallback<List<CompanyRoleTagInfo>>() {
            @Override
            public void onSuccess(List<CompanyRoleTagInfo> data) {
                roles.addAll(data);
                List<String> names = new ArrayList<>();
                for (CompanyRoleTagInfo role : data) {
                    names.add(role.getRolename());
                }
                list.setAdapter(new ArrayAdapter<>(DredgeAppSelectRoleActivity.this,
                        android.R.layout.simple_list_item_multiple_choice, names));
            }

            @Override
            public void onError2() {
                showToast(getString(R.string.dredge_app_roles_failed));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(R.string.dredge_app_select_role_title);
    }

    private void submit() {
        chosen.clear();
        List<String> roleIds = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < roles.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(roles.get(i));
                roleIds.add(roles.get(i).getId());
            }
        }
        if (roleIds.isEmpty()) {
            showToast(getString(R.string.dredge_app_none_chosen));
            return;
        }
        presenter.submitPermissions(portal.getAppId(), appKey, null, null, roleIds, portalType());
    }

    @Override
    public void onDredgeSucceeded() {
        String answered = callbackId;
        callbackId = null;
        RouterCallbacks.invoke(answered, chosen);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // left without storing: the page hears so (an answered or missing id is ignored); a screen recreated
        // after a configuration change still answers it
        if (isFinishing()) {
            Router.sendResult(false, callbackId, null);
        }
    }
}

package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.contact.navorg.OrganStructureActivity;

/**
 * The organisation settings of an admin: the organisation in edit mode, inviting colleagues and
 * the company's certification. Coming back tells the organisation screen to reload.
 */
public class NavOrgManagementActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nav_org_management);
        setTitle(R.string.nav_org_management_title);
        setResult(RESULT_OK);
        findViewById(R.id.tv_manage_org).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NavOrgManagementActivity.this, OrganStructureActivity.class);
                intent.putExtra("intent_is_editModel", true);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_manage_invite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavOrgManagementActivity.this, InviteColleagueActivity.class));
            }
        });
        findViewById(R.id.tv_manage_auth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NavOrgManagementActivity.this, EnterpriseAuthInputActivity.class));
            }
        });
    }
}

package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The organization settings screen: shows its title and what the caller handed it.
 */
public class NavOrgManagementActivity extends SwipeBackActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nav_org_management);

        ((TextView) findViewById(R.id.nav_org_management_title)).setText(R.string.nav_org_management_title);
    }
}

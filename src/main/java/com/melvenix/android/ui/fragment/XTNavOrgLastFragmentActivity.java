package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The department members screen: shows its title and what the caller handed it.
 */
public class XTNavOrgLastFragmentActivity extends SwipeBackActivity {

    private String orgname;
    private boolean isorgitemclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xt_nav_org_last);
        Intent intent = getIntent();
        orgname = intent.getStringExtra("orgName");
        isorgitemclick = intent.getBooleanExtra("isOrgItemClick", false);
        ((TextView) findViewById(R.id.xt_nav_org_last_title)).setText(R.string.xt_nav_org_last_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "orgName", orgname);
        appendLine(info, "isOrgItemClick", isorgitemclick);
        ((TextView) findViewById(R.id.xt_nav_org_last_info)).setText(info);
    }

    private static void appendLine(StringBuilder sb, String key, Object value) {
        if (value == null || Boolean.FALSE.equals(value) || "".equals(value)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append('\n');
        }
        sb.append(key).append(": ").append(value);
    }
}

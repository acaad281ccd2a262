package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The invite colleagues screen: shows its title and what the caller handed it.
 */
public class InviteColleagueActivity extends SwipeBackActivity {

    private boolean isadmin;
    private String fromwhere;
    private boolean isFromDeptAddPeople;
    private boolean isFromDeptAddMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_colleague);
        Intent intent = getIntent();
        isadmin = intent.getBooleanExtra("IsAdmin", false);
        fromwhere = intent.getStringExtra("fromwhere");
        isFromDeptAddPeople = intent.getBooleanExtra("IS_FROM_DEPT_ADD_PEOPLE", false);
        isFromDeptAddMobile = intent.getBooleanExtra("IS_FROM_DEPT_ADD_MOBILE", false);
        ((TextView) findViewById(R.id.invite_colleague_title)).setText(R.string.invite_colleague_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "IsAdmin", isadmin);
        appendLine(info, "fromwhere", fromwhere);
        appendLine(info, "IS_FROM_DEPT_ADD_PEOPLE", isFromDeptAddPeople);
        appendLine(info, "IS_FROM_DEPT_ADD_MOBILE", isFromDeptAddMobile);
        ((TextView) findViewById(R.id.invite_colleague_info)).setText(info);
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

package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The department screen: shows its title and what the caller handed it.
 */
public class AddSonDepartmentActivity extends SwipeBackActivity {

    private String isFromDeptSettingDeptname;
    private String isFromDeptSettingManagername;
    private boolean intentIsfromLightappSetdeptHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_son_department);
        Intent intent = getIntent();
        isFromDeptSettingDeptname = intent.getStringExtra("is_from_dept_setting_deptname");
        isFromDeptSettingManagername = intent.getStringExtra("is_from_dept_setting_managerName");
        intentIsfromLightappSetdeptHeader = intent.getBooleanExtra("intent_isFrom_lightApp_setDept_header", false);
        ((TextView) findViewById(R.id.add_son_department_title)).setText(R.string.add_son_department_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "is_from_dept_setting_deptname", isFromDeptSettingDeptname);
        appendLine(info, "is_from_dept_setting_managerName", isFromDeptSettingManagername);
        appendLine(info, "intent_isFrom_lightApp_setDept_header", intentIsfromLightappSetdeptHeader);
        ((TextView) findViewById(R.id.add_son_department_info)).setText(info);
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

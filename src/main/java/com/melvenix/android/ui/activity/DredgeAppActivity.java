package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import java.io.Serializable;

/**
 * The open app screen: shows its title and what the caller handed it.
 */
public class DredgeAppActivity extends SwipeBackActivity {

    private Serializable extraAppPortal;
    private Serializable extraAppPermissionDetail;
    private String extraAppCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dredge_app);
        Intent intent = getIntent();
        extraAppPortal = intent.getSerializableExtra("extra_app_portal");
        extraAppPermissionDetail = intent.getSerializableExtra("extra_app_permission_detail");
        extraAppCategory = intent.getStringExtra("extra_app_category");
        ((TextView) findViewById(R.id.dredge_app_title)).setText(R.string.dredge_app_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "extra_app_portal", extraAppPortal);
        appendLine(info, "extra_app_permission_detail", extraAppPermissionDetail);
        appendLine(info, "extra_app_category", extraAppCategory);
        ((TextView) findViewById(R.id.dredge_app_info)).setText(info);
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

package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import java.io.Serializable;

/**
 * The app center screen: shows its title and what the caller handed it.
 */
public class AppCenterActivity extends SwipeBackActivity {

    private int bundleShowType;
    private Serializable bundleAppCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_center);
        Intent intent = getIntent();
        bundleShowType = intent.getIntExtra("BUNDLE_SHOW_TYPE", 0);
        bundleAppCategory = intent.getSerializableExtra("BUNDLE_APP_CATEGORY");
        ((TextView) findViewById(R.id.app_center_title)).setText(R.string.app_center_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "BUNDLE_SHOW_TYPE", bundleShowType);
        appendLine(info, "BUNDLE_APP_CATEGORY", bundleAppCategory);
        ((TextView) findViewById(R.id.app_center_info)).setText(info);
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

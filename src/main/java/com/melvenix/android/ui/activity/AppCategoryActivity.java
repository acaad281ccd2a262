package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import java.io.Serializable;

/**
 * The app category screen: shows its title and what the caller handed it.
 */
public class AppCategoryActivity extends SwipeBackActivity {

    private Serializable bundleExtraLightapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_category);
        Intent intent = getIntent();
        bundleExtraLightapp = intent.getSerializableExtra("bundle_extra_lightapp");
        ((TextView) findViewById(R.id.app_category_title)).setText(R.string.app_category_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "bundle_extra_lightapp", bundleExtraLightapp);
        ((TextView) findViewById(R.id.app_category_info)).setText(info);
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

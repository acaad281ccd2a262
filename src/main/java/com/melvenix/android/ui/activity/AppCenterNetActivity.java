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
public class AppCenterNetActivity extends SwipeBackActivity {

    private int bundleShowType;
    private Serializable bundleExtraLightapp;
    private boolean bundleExtraBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_center_net);
        Intent intent = getIntent();
        bundleShowType = intent.getIntExtra("BUNDLE_SHOW_TYPE", 0);
        bundleExtraLightapp = intent.getSerializableExtra("bundle_extra_lightapp");
        bundleExtraBanner = intent.getBooleanExtra("bundle_extra_banner", false);
        ((TextView) findViewById(R.id.app_center_net_title)).setText(R.string.app_center_net_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "BUNDLE_SHOW_TYPE", bundleShowType);
        appendLine(info, "bundle_extra_lightapp", bundleExtraLightapp);
        appendLine(info, "bundle_extra_banner", bundleExtraBanner);
        ((TextView) findViewById(R.id.app_center_net_info)).setText(info);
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

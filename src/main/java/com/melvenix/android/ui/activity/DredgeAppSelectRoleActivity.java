package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.zennonia.yzj.R;

/**
 * cloudhub://dredgeApp/selectRole: the step of opening an app where the admin chooses who may use
 * it; shows the app and the route's query (appId and the like).
 */
public class DredgeAppSelectRoleActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dredge_app);
        ((TextView) findViewById(R.id.dredge_app_title)).setText(R.string.dredge_app_select_role_title);
        Intent intent = getIntent();
        StringBuilder info = new StringBuilder();
        Uri uri = intent.getData();
        if (uri != null && uri.getQuery() != null) {
            for (String key : uri.getQueryParameterNames()) {
                if (info.length() > 0) {
                    info.append('\n');
                }
                info.append(key).append(": ").append(uri.getQueryParameter(key));
            }
        }
        ((TextView) findViewById(R.id.dredge_app_info)).setText(info);
    }
}

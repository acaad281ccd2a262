package com.galvonex.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The share to wechat screen: shows its title and what the caller handed it.
 */
public class ShareToWxCreateGroupActivity extends SwipeBackActivity {

    private String wxShareGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_wx_create_group);
        Intent intent = getIntent();
        wxShareGroupId = intent.getStringExtra("wx_share_group_id");
        ((TextView) findViewById(R.id.share_wx_create_group_title)).setText(R.string.share_wx_create_group_title);
        StringBuilder info = new StringBuilder();
        appendLine(info, "wx_share_group_id", wxShareGroupId);
        ((TextView) findViewById(R.id.share_wx_create_group_info)).setText(info);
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

/*
 * Shows a debug screen that lists fixed build identifiers followed by five values read from
 * EnvConfig, one "Label:value" pair per line. onCreate inflates the layout, sets up the title bar,
 * binds the text view and then fills it. Binding has to come first because showBuildString writes
 * straight into tvInfo.
 */
package com.melvenix.android.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.config.EnvConfig;

public class DebugDataActivity extends SwipeBackActivity {
    private TextView tvInfo;


    /**
     * Entries are joined with "\n" and the text has no trailing newline, so the view shows eight
     * lines. StringBuilder appends a null EnvConfig value as the text "null" rather than failing.
     */
    private void showBuildString() {
        String consumerKey = EnvConfig.consumerKey();
        String consumerSecret = EnvConfig.consumerSecret();
        String shareKey = EnvConfig.shareKey();
        String headerSignature = EnvConfig.headerSignature();
        String encryptKey = EnvConfig.encryptKey();
        StringBuilder sb = new StringBuilder();
        sb.append("BuildTime:").append("2019081509")
                .append("\n")
                .append("BuildCount:").append("19628")
                .append("\n")
                .append("BuildRev:").append("ee0ffa9")
                .append("\n")
                .append("ConsumerKey:").append(consumerKey)
                .append("\n")
                .append("ConsumerSecret:").append(consumerSecret)
                .append("\n")
                .append("ShareKey:").append(shareKey)
                .append("\n")
                .append("HeaderSignature:").append(headerSignature)
                .append("\n")
                .append("EncryptKey:").append(encryptKey);
        tvInfo.setText(sb.toString());
    }

    private void initViews() {
        tvInfo=findViewById(R.id.tv_data);
    }

    /**
     * The order matters: initViews must run before showBuildString, or tvInfo is still null when
     * setText is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_debug_data);
        initTitleBar(this);

        initViews();

        showBuildString();
    }


    /**
     * Runs the base title-bar setup first, then hides the right button and sets the title from a
     * string resource.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setRightBtnStatus(View.INVISIBLE);
        titleBar.setTopTitle(ContextUtils.getString2(R.string.about_findbugs_148902877738892356_text));
    }
}

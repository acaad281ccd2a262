package com.galvonex.userdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;

/**
 * The personal settings screen opened by cloudhub://personalsetting; EXTRA_FUNC names the
 * setting the link asks for, shown under the title.
 */
public class SetProfileActivity extends SwipeBackActivity {

    public static final String EXTRA_FUNC = "extra_func";

    private String func;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_profile);
        func = getIntent().getStringExtra(EXTRA_FUNC);
        ((TextView) findViewById(R.id.set_profile_title)).setText(R.string.set_profile_title);
        ((TextView) findViewById(R.id.set_profile_func)).setText(TextUtils.isEmpty(func) ? "" : func);
    }
}

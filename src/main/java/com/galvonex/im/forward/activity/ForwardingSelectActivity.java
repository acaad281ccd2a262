package com.galvonex.im.forward.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.ui.SwipeBackActivity;
import com.zennonia.yzj.R;

/**
 * Screen to pick where to forward or share: hosts the ForwardingSelectFragment (recent chats,
 * file helper, new chat, groups, search) under the title bar.
 */
public class ForwardingSelectActivity extends SwipeBackActivity {

    private ForwardingSelectFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_forwarding_select);
        initTitleBar(this);
        if (getTitleBar() != null) getTitleBar().setTopTitle(getString(R.string.im_forward_select_title));
        fragment = (ForwardingSelectFragment) getSupportFragmentManager().findFragmentById(R.id.im_forward_container);
        if (fragment == null) {
            fragment = new ForwardingSelectFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.im_forward_container, fragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}

package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.fragment.NewMsgFragment;

/**
 * The message list on a screen of its own (cloudhub://new/message), outside the home tabs.
 */
public class NewMsgActivity extends KDBaseFragmentActivity {

    static final String TAG_MESSAGES = "messages";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_act_new_msg);
        if (findFragment(TAG_MESSAGES) == null) {
            showFragment(R.id.ui_new_msg_container, null, new NewMsgFragment(), TAG_MESSAGES);
        }
    }
}

package com.dornemex.eas.eclite.ui;

import android.os.Bundle;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.MelveNixFragmentActivity;

/**
 * The record of a merged (forwarded-together) chat: "mergeId" names the record, "title" is shown
 * in the title bar.
 */
public class MergeMsgChatRecordActivity extends MelveNixFragmentActivity {

    private String mergeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_merge_msg_chat_record);
        mergeId = getIntent().getStringExtra("mergeId");
        setupTitleBar(this);
        String title = getIntent().getStringExtra("title");
        if (titleBar != null && title != null) {
            titleBar.setTopTitle(title);
        }
    }
}

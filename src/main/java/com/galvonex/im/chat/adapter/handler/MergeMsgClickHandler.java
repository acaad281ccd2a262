/*
 * Opens MergeMsgChatRecordActivity for a tapped merged-message record, passing its mergeId and
 * title as extras after logging a tracking event.
 */
package com.galvonex.im.chat.adapter.handler;

import android.content.Intent;

import com.melvenix.android.util.EventTracker;
import com.dornemex.eas.eclite.ui.MergeMsgChatRecordActivity;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;

public class MergeMsgClickHandler {

    private ChatHost host;

    public MergeMsgClickHandler(ChatHost host) {
        this.host = host;
    }

    public MergeMsgClickListener clickListener = new MergeMsgClickListener() {
        @Override
        public void onClick(MergeMsgEntitiy data) {
            // The event is tracked on every tap, before the screen starts.
            EventTracker.trackEvent("merge_chatlog_open");
            Intent intent = new Intent(host.mActivity, MergeMsgChatRecordActivity.class);
            intent.putExtra("mergeId", data.mergeId);
            intent.putExtra("title", data.title);
            // The screen is started from the host activity, so host.mActivity must be set.
            host.mActivity.startActivity(intent);
        }
    };

    public interface MergeMsgClickListener {
        void onClick(MergeMsgEntitiy data);
    }
}

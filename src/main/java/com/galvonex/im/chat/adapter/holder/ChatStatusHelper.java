package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.zennonia.yzj.R;

/**
 * The send state beside one's own message: a spinner while it is being sent (status 3) and a
 * failure mark when sending failed (status 5).
 */
public class ChatStatusHelper {

    public static final int STATUS_SENDING = 3;
    public static final int STATUS_FAILED = 5;

    private final View sending;
    private final View failed;

    public ChatStatusHelper(Activity activity, View itemView) {
        this.sending = itemView.findViewById(R.id.im_sending);
        this.failed = itemView.findViewById(R.id.im_send_failed);
    }

    public void bind(RecMessageItem item, ChatParams params) {
        boolean own = !item.isLeftShow();
        if (sending != null) sending.setVisibility(own && item.status == STATUS_SENDING ? View.VISIBLE : View.GONE);
        if (failed != null) failed.setVisibility(own && item.status == STATUS_FAILED ? View.VISIBLE : View.GONE);
    }
}

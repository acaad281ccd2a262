package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.zennonia.yzj.R;

/**
 * The sender's name above a received message; shown only in group chats, where there is more than
 * one other sender.
 */
public class ChatNameHelper {

    private final TextView name;

    public ChatNameHelper(Activity activity, View itemView) {
        this.name = (TextView) itemView.findViewById(R.id.im_name);
    }

    public void bind(RecMessageItem item, ChatParams params) {
        if (name == null) return;
        boolean groupChat = params != null && TextUtils.isEmpty(params.userId) && TextUtils.isEmpty(params.publicId);
        if (item.isLeftShow() && groupChat && !TextUtils.isEmpty(item.nickname)) {
            name.setVisibility(View.VISIBLE);
            name.setText(item.nickname);
        } else {
            name.setVisibility(View.GONE);
        }
    }
}

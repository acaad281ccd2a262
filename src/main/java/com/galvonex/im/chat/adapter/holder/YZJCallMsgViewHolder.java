package com.galvonex.im.chat.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler.ReplyMsgListener;
import com.galvonex.im.chat.entity.YZJCallMsgEntity;
import com.zennonia.yzj.R;

/** A call message, shown in the text layout with the call's description. */
public class YZJCallMsgViewHolder extends MessageViewHolder {

    private final TextView text;
    private final View reply;
    private final ReplyMsgListener listener;

    public YZJCallMsgViewHolder(Activity activity, View itemView, ReplyMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.reply = itemView.findViewById(R.id.im_reply);
    }

    public void bind(YZJCallMsgEntity item, ChatParams chatParams) {
        text.setText(item.content != null ? item.content : "");
        if (reply != null) reply.setVisibility(View.GONE);
    }
}

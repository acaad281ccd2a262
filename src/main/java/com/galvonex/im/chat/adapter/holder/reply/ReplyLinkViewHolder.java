package com.galvonex.im.chat.adapter.holder.reply;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler.ReplyMsgListener;
import com.galvonex.im.chat.entity.replyMsg.ReplyLinkMsgEntity;
import com.zennonia.yzj.R;

/** A reply to a shared link: the reply's text and the quoted title, which opens the link. */
public class ReplyLinkViewHolder extends MessageViewHolder {

    private final TextView text;
    private final TextView title;
    private final ReplyMsgListener listener;

    public ReplyLinkViewHolder(Activity activity, View itemView, ReplyMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.title = (TextView) itemView.findViewById(R.id.im_title);
    }

    public void bind(final ReplyLinkMsgEntity item, ChatParams chatParams) {
        text.setText(item.getMsgContentForShowing());
        title.setText(item.replyTitle != null ? item.replyTitle : item.replySummary);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if (item.replyURI != null && item.replyURI.length() > 0) {
                    listener.onLinkClick(item.replyURI, item);
                } else {
                    listener.onReplyClick(item);
                }
            }
        });
    }
}

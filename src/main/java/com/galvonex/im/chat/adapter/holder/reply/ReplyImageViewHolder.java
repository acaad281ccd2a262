package com.galvonex.im.chat.adapter.holder.reply;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler.ReplyMsgListener;
import com.galvonex.im.chat.entity.replyMsg.ReplyImageMsgEntity;
import com.zennonia.yzj.R;

/** A reply to an image: the reply's text and the quoted picture, which jumps to the replied message. */
public class ReplyImageViewHolder extends MessageViewHolder {

    private final TextView text;
    private final ImageView image;
    private final ReplyMsgListener listener;

    public ReplyImageViewHolder(Activity activity, View itemView, ReplyMsgListener listener) {
        super(itemView);
        this.listener = listener;
        this.text = (TextView) itemView.findViewById(R.id.im_text);
        this.image = (ImageView) itemView.findViewById(R.id.im_image);
    }

    public void bind(final ReplyImageMsgEntity item, ChatParams chatParams) {
        text.setText(item.getMsgContentForShowing());
        if (item.replyImgUrl != null && item.replyImgUrl.length() > 0) {
            Glide.with(image.getContext()).load(item.replyImgUrl).into(image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onReplyClick(item);
            }
        });
    }
}

/*
 * Builds chat rows for reply messages that quote an image. createContentView chooses the layout by
 * jobType and creates a ReplyImageViewHolder with the activity and the stored ReplyMsgListener.
 * bindContent later forwards the entity and chatParams to that holder.
 */
package com.galvonex.im.chat.adapter.message.reply;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.ReplyMsgHandler.ReplyMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.reply.ReplyImageViewHolder;
import com.galvonex.im.chat.entity.replyMsg.ReplyImageMsgEntity;

/**
 * 引用图片消息
 */

public class ReplyImageMsgAdapter extends BaseMessageAdapter<ReplyImageMsgEntity, ReplyImageViewHolder> {
    private ReplyMsgListener listener;

    public ReplyImageMsgAdapter(Activity activity, ReplyMsgListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void bindContent(@NonNull ReplyImageViewHolder holder, @NonNull ReplyImageMsgEntity msgEntity, ChatParams chatParams, int position) {
        holder.bind(msgEntity, chatParams);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // For an int, "<= -1" is the same test as "< 0": -1 and below give the left-hand layout,
        // and 0 and above give the right-hand one.
        int layout = jobType <= -1 ? R.layout.message_left_reply_image : R.layout.message_right_reply_image;
        View view = inflater.inflate(layout, parent, false);
        return new ReplyImageViewHolder(activity, view, listener);
    }
}

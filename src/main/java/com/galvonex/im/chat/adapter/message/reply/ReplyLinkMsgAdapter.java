/*
 * Builds chat rows for reply messages that quote a link. The rows use the reply app-share layouts,
 * left or right by the sign of jobType, and each is wrapped in a ReplyLinkViewHolder holding the
 * activity and the shared ReplyMsgListener. bindContent passes the entity with chatParams.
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
import com.galvonex.im.chat.adapter.holder.reply.ReplyLinkViewHolder;
import com.galvonex.im.chat.entity.replyMsg.ReplyLinkMsgEntity;

/**
 * 引用链接消息
 */

public class ReplyLinkMsgAdapter extends BaseMessageAdapter<ReplyLinkMsgEntity, ReplyLinkViewHolder> {
    /**
     * Set once in the constructor and handed unchanged to every holder.
     */
    private ReplyMsgListener listener;

    public ReplyLinkMsgAdapter(Activity activity, ReplyMsgListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void bindContent(@NonNull ReplyLinkViewHolder holder, @NonNull ReplyLinkMsgEntity msgEntity, ChatParams chatParams, int position) {
        holder.bind(msgEntity, chatParams);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // For example, jobType -1 gives message_left_reply_app_share and 0 gives
        // message_right_reply_app_share.
        int layout = jobType <= -1 ? R.layout.message_left_reply_app_share : R.layout.message_right_reply_app_share;
        View view = inflater.inflate(layout, parent, false);
        return new ReplyLinkViewHolder(activity, view, listener);
    }
}

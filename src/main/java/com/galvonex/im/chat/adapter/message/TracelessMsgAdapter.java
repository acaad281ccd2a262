/*
 * Builds chat rows for traceless messages. createContentView inflates a right or left layout by
 * the sign of jobType and wraps it in a TracelessMsgViewHolder, and bindContent later passes the
 * entity to that holder. Every holder this adapter creates shares the listener stored by the
 * constructor.
 */
package com.galvonex.im.chat.adapter.message;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.TracelessMsgHandler.TracelessMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.TracelessMsgViewHolder;
import com.galvonex.im.chat.entity.TracelessMsgEntity;

/**
 * 阅后即焚消息
 */

public class TracelessMsgAdapter extends BaseMessageAdapter<TracelessMsgEntity, TracelessMsgViewHolder> {
    private TracelessMsgListener tracelessListener;

    public TracelessMsgAdapter(Activity activity, TracelessMsgListener tracelessListener) {
        this.activity = activity;
        this.tracelessListener = tracelessListener;
    }

    @Override
    protected void bindContent(@NonNull TracelessMsgViewHolder holder, @NonNull TracelessMsgEntity msgEntity, ChatParams chatParams, int position) {
        holder.bind(msgEntity);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // A jobType of 0 or above, such as 0 or 2, picks the right-hand layout; -1 or anything
        // lower picks the left-hand one.
        int layout = jobType > -1 ? com.zennonia.yzj.R.layout.message_right_traceless_item : com.zennonia.yzj.R.layout.message_left_traceless_item;
        View view = inflater.inflate(layout, parent, false);
        return new TracelessMsgViewHolder(activity, view, tracelessListener);
    }
}

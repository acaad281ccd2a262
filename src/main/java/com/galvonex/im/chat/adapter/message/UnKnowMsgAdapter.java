/*
 * Builds chat rows for unknown messages in the same way as the other message adapters.
 * createContentView chooses a right or left layout from jobType and gives the stored listener to a
 * new UnknownMsgViewHolder. bindContent passes only the entity, so chatParams and position are not
 * used.
 */
package com.galvonex.im.chat.adapter.message;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.listener.UnknownMsgHandler.UnknownMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.UnknownMsgViewHolder;
import com.galvonex.im.chat.entity.UnKnowMsgEntitiy;

/**
 * 未知消息
 */

public class UnKnowMsgAdapter extends BaseMessageAdapter<UnKnowMsgEntitiy, UnknownMsgViewHolder> {
    private UnknownMsgListener unknownListener;

    public UnKnowMsgAdapter(Activity activity, UnknownMsgListener unknownListener) {
        this.activity = activity;
        this.unknownListener = unknownListener;
    }

    @Override
    protected void bindContent(@NonNull UnknownMsgViewHolder holder, @NonNull UnKnowMsgEntitiy msgEntitiy,
                                  ChatParams chatParams, int position) {
        holder.bind(msgEntitiy);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        int layout = jobType > -1 ? com.zennonia.yzj.R.layout.message_right_unknow_item : com.zennonia.yzj.R.layout.message_left_unknow_item;
        // With attachToRoot false, inflate returns the row itself with the parent's layout
        // parameters and leaves adding it to the parent to the list.
        View view = inflater.inflate(layout, parent, false);
        return new UnknownMsgViewHolder(activity, view, unknownListener);
    }
}

/*
 * Builds chat rows for call messages. createContentView wraps a text item layout in a
 * YZJCallMsgViewHolder, handing it the activity and a ReplyMsgListener, and bindContent gives that
 * holder both the entity and the chat's ChatParams. The listener is stored once by the constructor
 * and shared by every holder.
 */
package com.galvonex.im.chat.adapter.message;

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
import com.galvonex.im.chat.adapter.holder.YZJCallMsgViewHolder;
import com.galvonex.im.chat.entity.YZJCallMsgEntity;

public class YZJCallMsgAdapter extends BaseMessageAdapter<YZJCallMsgEntity, YZJCallMsgViewHolder> {
    /**
     * Typed as a ReplyMsgListener, the same callback type the reply adapters take.
     */
    private ReplyMsgListener yzjCallListener;

    public YZJCallMsgAdapter(Activity activity, ReplyMsgListener yzjCallListener) {
        this.activity = activity;
        this.yzjCallListener = yzjCallListener;
    }

    @Override
    protected void bindContent(@NonNull YZJCallMsgViewHolder holder, @NonNull YZJCallMsgEntity msgEntitiy,
                                  ChatParams chatParams, int position) {
        // Unlike the traceless and unknown adapters, the chat-wide parameters are forwarded along
        // with the entity.
        holder.bind(msgEntitiy, chatParams);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // Any negative jobType, such as -1 or -2, gives the left-hand layout; every other value
        // gives the right. Call messages reuse the plain text item layouts.
        int layout = jobType < 0 ? R.layout.message_left_text_item : R.layout.message_right_text_item;
        View view = inflater.inflate(layout, parent, false);
        return new YZJCallMsgViewHolder(activity, view, yzjCallListener);
    }
}

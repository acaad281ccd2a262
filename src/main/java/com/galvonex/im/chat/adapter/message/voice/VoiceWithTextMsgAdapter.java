/*
 * Builds chat rows for voice messages that also show recognised text. It works like
 * VoiceMsgAdapter but inflates the voice_with_text layouts and wraps them in a
 * VoiceWithTextViewHolder. The same kind of VoiceMsgListener set in the constructor goes to every
 * holder, and bindContent passes the entity and chatParams.
 */
package com.galvonex.im.chat.adapter.message.voice;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.handler.VoiceMsgListener;
import com.galvonex.im.chat.adapter.provider.BaseMessageAdapter;
import com.galvonex.im.chat.adapter.holder.voice.VoiceWithTextViewHolder;
import com.galvonex.im.chat.entity.voice.VoiceMsgWithTextEntity;

/**
 * 有语音文字的语音消息
 */

public class VoiceWithTextMsgAdapter extends BaseMessageAdapter<VoiceMsgWithTextEntity, VoiceWithTextViewHolder> {

    private VoiceMsgListener listener;

    public VoiceWithTextMsgAdapter(Activity activity, VoiceMsgListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void bindContent(@NonNull VoiceWithTextViewHolder holder, @NonNull VoiceMsgWithTextEntity msgEntitiy, ChatParams chatParams, int position) {
        holder.bind(msgEntitiy, chatParams);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // A jobType of -1 or lower gives the left-hand layout; 0 or higher, such as 0 or 1, gives
        // the right-hand one.
        int layout = jobType <= -1 ? R.layout.message_left_voice_with_text : R.layout.message_right_voice_with_text;
        View view = inflater.inflate(layout, parent, false);
        return new VoiceWithTextViewHolder(activity, view, listener);
    }
}

/*
 * Builds chat rows for voice messages that carry no recognised text. createContentView picks the
 * right or left voice_no_text layout by jobType and creates a VoiceViewHolder with the activity
 * and the stored VoiceMsgListener. bindContent forwards the entity and chatParams to it.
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
import com.galvonex.im.chat.adapter.holder.voice.VoiceViewHolder;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;

/**
 * 无识别文字的语音消息
 */

public class VoiceMsgAdapter extends BaseMessageAdapter<VoiceMsgEntity, VoiceViewHolder> {

    private VoiceMsgListener listener;

    public VoiceMsgAdapter(Activity activity, VoiceMsgListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void bindContent(@NonNull VoiceViewHolder holder, @NonNull VoiceMsgEntity msgEntity, ChatParams chatParams, int position) {
        holder.bind(msgEntity, chatParams);
    }

    @Override
    protected MessageViewHolder createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int jobType) {
        // The test here is "> -1", so 0 and above give the right-hand layout and -1 or lower give
        // the left-hand one, the same split as the "< 0" checks in the other adapters.
        int layout = jobType > -1 ? R.layout.message_right_voice_no_text : R.layout.message_left_voice_no_text;
        View view = inflater.inflate(layout, parent, false);
        return new VoiceViewHolder(activity, view, listener);
    }
}

package com.galvonex.im.chat.adapter.holder.voice;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.data.MessageViewHolder;
import com.galvonex.im.chat.adapter.handler.VoiceMsgListener;
import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;
import com.zennonia.yzj.R;

/** A voice message: its length in seconds; a tap plays it. */
public class VoiceViewHolder extends MessageViewHolder {

    protected final Activity activity;
    protected final TextView length;
    protected final VoiceMsgListener listener;

    public VoiceViewHolder(Activity activity, View itemView, VoiceMsgListener listener) {
        super(itemView);
        this.activity = activity;
        this.listener = listener;
        this.length = (TextView) itemView.findViewById(R.id.im_voice_length);
    }

    public void bind(final VoiceMsgEntity item, ChatParams chatParams) {
        length.setText(activity.getString(R.string.im_voice_seconds, item.msgLen));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPlayClick(v, item);
            }
        });
    }
}

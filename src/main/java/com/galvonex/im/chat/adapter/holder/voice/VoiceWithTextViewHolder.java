package com.galvonex.im.chat.adapter.holder.voice;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvonex.im.chat.adapter.data.ChatParams;
import com.galvonex.im.chat.adapter.handler.VoiceMsgListener;
import com.galvonex.im.chat.entity.voice.VoiceMsgWithTextEntity;
import com.zennonia.yzj.R;

/** A voice message with its recognised text; a tap on the text opens it for correction. */
public class VoiceWithTextViewHolder extends VoiceViewHolder {

    private final TextView text;

    public VoiceWithTextViewHolder(Activity activity, View itemView, VoiceMsgListener listener) {
        super(activity, itemView, listener);
        this.text = (TextView) itemView.findViewById(R.id.im_text);
    }

    public void bind(final VoiceMsgWithTextEntity item, ChatParams chatParams) {
        super.bind(item, chatParams);
        text.setText(item.recognizedText != null ? item.recognizedText : "");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTextClick(item);
            }
        });
    }
}

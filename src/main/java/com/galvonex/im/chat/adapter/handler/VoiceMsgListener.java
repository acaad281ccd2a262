package com.galvonex.im.chat.adapter.handler;

import android.view.View;

import com.galvonex.im.chat.entity.voice.VoiceMsgEntity;

/**
 * Clicks on a voice message: play or stop it, or open its recognised text for correction.
 */
public interface VoiceMsgListener {
    void onPlayClick(View view, VoiceMsgEntity item);

    void onTextClick(VoiceMsgEntity item);
}

/*
 * Forwards each voice-meeting lifecycle event (start, stop and channel change) to the
 * AudioStateManager singleton, so the meeting module reports state without holding that manager
 * itself.
 */
package com.galvonex.meeting.init.audio;

import com.galvonex.meeting.audio.delegate.AudioCallback;
import com.galvonex.meeting.audio.manager.AudioStateManager;

/**
 * Description：语音会议回调
 */
public class AudioCallbackAdapter implements AudioCallback {
    @Override
    public void onAudioStart() {
        AudioStateManager.getInstance().start();
    }

    @Override
    public void onAudioStop() {
        AudioStateManager.getInstance().stop();
    }

    @Override
    public void onChannelChanged(String channelId) {
        AudioStateManager.getInstance().updateChannel(channelId);
    }


}

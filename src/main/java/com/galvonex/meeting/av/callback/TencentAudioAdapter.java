package com.galvonex.meeting.av.callback;

/** A TencentAudioListener that does nothing; subclasses override what they need. */
public class TencentAudioAdapter implements TencentAudioListener {
    @Override
    public void onAudioMuted(String userId) {
    }

    @Override
    public void onAudioUnmuted(String userId) {
    }
}

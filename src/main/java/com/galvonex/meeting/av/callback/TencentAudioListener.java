package com.galvonex.meeting.av.callback;

/** A member of the room turned their microphone off or on. */
public interface TencentAudioListener {
    void onAudioMuted(String userId);

    void onAudioUnmuted(String userId);
}

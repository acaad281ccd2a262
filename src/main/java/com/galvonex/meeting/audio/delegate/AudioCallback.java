package com.galvonex.meeting.audio.delegate;

/**
 * The app's ear on voice meetings: one started, stopped, or moved to another channel.
 */
public interface AudioCallback {
    void onAudioStart();

    void onAudioStop();

    void onChannelChanged(String channelId);
}

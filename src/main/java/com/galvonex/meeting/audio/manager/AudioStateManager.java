package com.galvonex.meeting.audio.manager;

/**
 * Whether the user is in a voice meeting now, and in which channel; other meeting kinds ask it
 * before they start (a live broadcast cannot start during a call).
 */
public class AudioStateManager {
    private static final AudioStateManager INSTANCE = new AudioStateManager();

    private boolean voiceOn;
    private String channelId;

    public static AudioStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        voiceOn = true;
    }

    public synchronized void stop() {
        voiceOn = false;
        channelId = null;
    }

    public synchronized void updateChannel(String channelId) {
        this.channelId = channelId;
    }

    public synchronized boolean isVoiceOn() {
        return voiceOn;
    }

    public synchronized String getChannelId() {
        return channelId;
    }

    /** The user logged out: whatever call was on is over for this app. */
    public void logout() {
        stop();
    }
}

package com.galvonex.meeting.audio.engine;

/**
 * A volume report of the voice engine: one item per speaking account (0-255).
 */
public class AudioVolumeInfo {

    public static class VolumeItem {
        public String account;
        public int volume;

        public VolumeItem(String account, int volume) {
            this.account = account;
            this.volume = volume;
        }
    }
}

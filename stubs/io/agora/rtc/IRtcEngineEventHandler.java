/* Stand-in for the Agora RTC SDK (io.agora.rtc; native engine, not served here): the engine's event handler. */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onConnectionLost() {
    }

    public void onError(int err) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}

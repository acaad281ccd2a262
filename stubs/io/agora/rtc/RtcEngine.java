/* Stand-in for the Agora RTC SDK (io.agora.rtc; native engine, not served here): the engine type the recorder is handed. */
package io.agora.rtc;

import android.content.Context;

/**
 * An engine that can't run here: it joins no channel. As a real engine does when the network is
 * out of reach, a join is answered through the handler with onConnectionLost.
 */
public abstract class RtcEngine {
    private static RtcEngine instance;

    /** Makes the one engine of the process; an empty app id is refused as the real SDK refuses it. */
    public static synchronized RtcEngine create(Context context, String appId, final IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.trim().isEmpty()) {
            throw new IllegalArgumentException("NEED TO check rtc sdk init fatal error");
        }
        if (instance == null) {
            instance = new RtcEngine() {
                @Override
                public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
                    if (channelName == null || channelName.isEmpty()) {
                        return -2;
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onConnectionLost();
                        }
                    }).start();
                    return 0;
                }

                @Override
                public int leaveChannel() {
                    return 0;
                }

                @Override
                public int muteLocalAudioStream(boolean muted) {
                    return 0;
                }

                @Override
                public int enableAudioVolumeIndication(int interval, int smooth) {
                    return 0;
                }

                @Override
                public int startAudioRecording(String filePath, int quality) {
                    // Nothing is heard, so nothing is recorded.
                    return -1;
                }
            };
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int enableAudioVolumeIndication(int interval, int smooth);

    /** Records the channel's audio to the file at the given quality; 0 on success. */
    public abstract int startAudioRecording(String filePath, int quality);
}

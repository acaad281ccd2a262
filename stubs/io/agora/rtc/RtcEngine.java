/* Stand-in for the Agora RTC SDK (io.agora.rtc; native engine, not served here): the engine type the recorder is handed. */
package io.agora.rtc;

public abstract class RtcEngine {
    /** Records the channel's audio to the file at the given quality; 0 on success. */
    public abstract int startAudioRecording(String filePath, int quality);
}

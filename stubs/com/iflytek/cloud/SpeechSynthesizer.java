/* Stand-in for the iFlytek speech SDK (proprietary cloud engine with native code; cannot be had here): the engine is not installed, so each session ends with that error. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechSynthesizer {

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    /** No engine is installed: the session ends at once with that error. */
    public int startSpeaking(String text, SynthesizerListener listener) {
        if (listener != null) {
            listener.onCompleted(new SpeechError(SpeechError.ERROR_COMPONENT_NOT_INSTALLED, "speech engine not installed"));
        }
        return SpeechError.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void stopSpeaking() {
    }

    public boolean isSpeaking() {
        return false;
    }

    public boolean destroy() {
        return true;
    }
}

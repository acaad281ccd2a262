/* Stand-in for the iFlytek speech SDK (proprietary cloud engine with native code; cannot be had here): the engine is not installed, so each session ends with that error. */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** No engine is installed: the session ends at once with that error. */
    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(SpeechError.ERROR_COMPONENT_NOT_INSTALLED, "speech engine not installed"));
        return SpeechError.ERROR_COMPONENT_NOT_INSTALLED;
    }

    public void stopListening() {
    }

    public boolean isListening() {
        return false;
    }

    public boolean destroy() {
        return true;
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.speech.StartSpeechRecognizeOperation;

/**
 * voiceRecognize: recognises what the user says, through the same speech recognizer as
 * startSpeechRecognize; answers {text}.
 */
public class VoiceRecognizeOperation extends StartSpeechRecognizeOperation {

    public VoiceRecognizeOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}

/*
 * Implements every SynthesizerListener callback as an empty method, so a caller can subclass it
 * and override only the callbacks it needs.
 */
package com.galvonex.assistant.synthesis.impl;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

public class SynthesizerListenerAdapter implements SynthesizerListener {
    @Override
    public void onSpeakBegin() {

    }

    @Override
    public void onSpeakPaused() {

    }

    @Override
    public void onSpeakResumed() {

    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {

    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

    }

    /**
     * Completion, with or without an error, is also ignored unless overridden.
     */
    @Override
    public void onCompleted(SpeechError speechError) {

    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

    }
}

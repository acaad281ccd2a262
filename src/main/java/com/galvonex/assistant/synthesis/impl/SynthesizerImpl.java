/*
 * Wraps the iFlytek SpeechSynthesizer behind the Synthesizer interface. Every method checks for a
 * null SDK object, in which case isSpeaking is false and the others do nothing.
 */
package com.galvonex.assistant.synthesis.impl;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.galvonex.assistant.synthesis.Synthesizer;

/**
 * 语音合成
 */
public class SynthesizerImpl implements Synthesizer {

    private SpeechSynthesizer synthesizer;

    public SynthesizerImpl(Context context){
        this.synthesizer = SpeechSynthesizer.createSynthesizer(context,null);
    }


    @Override
    public void startSpeaking(String text, SynthesizerListener listener) {
        if (synthesizer != null) {
            // Stopping first means a new text cuts off whatever is playing instead of overlapping
            // or queueing behind it.
            synthesizer.stopSpeaking();
            synthesizer.startSpeaking(text, listener);
        }
    }

    @Override
    public void destroy() {
        if (synthesizer != null) {
            synthesizer.destroy();
        }
    }

    @Override
    public boolean isSpeaking() {
        return synthesizer != null && synthesizer.isSpeaking();
    }

    @Override
    public void stopSpeaking() {
        if (synthesizer != null) {
            // The SDK stop is called only while speech is playing.
            if (synthesizer.isSpeaking()) {
                synthesizer.stopSpeaking();
            }
        }
    }


}

/*
 * Returns a new SynthesizerImpl on each call, so callers use only the Synthesizer interface.
 */
package com.galvonex.assistant.synthesis;

import android.content.Context;

import com.galvonex.assistant.synthesis.impl.SynthesizerImpl;

/**
 * 创建语音合成器
 */
public class SynthesizerFactory {

    /**
     * 创建语音合成器
     */
    public static Synthesizer create(Context context){
        return new SynthesizerImpl(context);
    }

}

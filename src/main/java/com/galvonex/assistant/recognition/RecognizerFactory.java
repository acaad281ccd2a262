/*
 * Builds a new RecognizerImpl on each call, wired to the given listener, so callers hold only the
 * Recognizer interface.
 */
package com.galvonex.assistant.recognition;

import android.content.Context;

import com.galvonex.assistant.recognition.impl.RecognizerImpl;

/**
 * 语音识别工厂
 */
public class RecognizerFactory {

    /**
     * 创建语音听写识别器
     */
    public static Recognizer create(Context context, RecognitionListener listener){
        return new RecognizerImpl(context,listener);
    }

}

package com.galvonex.assistant.synthesis;

import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成
 */
public interface Synthesizer {

    /**
     * 开始合成音频
     */
    void startSpeaking(String text, SynthesizerListener listener);

    /**
     * 是否正在合成中
     */
    boolean isSpeaking();

    /**
     * 停止播放
     */
    void stopSpeaking();

    /**
     * 销毁合成器
     */
    void destroy();
}

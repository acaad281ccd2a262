package com.galvonex.assistant.recognition;

/**
 * 语音识别
 */
public interface Recognizer {

    /**
     * 是否在听写中
     */
    boolean isListening();

    /**
     * 开始识别语音
     */
    void startListening();

    /**
     * 结束识别，发结束标记
     */
    void stopListening();

    /**
     *为true时，在检测到有效音量之前过滤低音量
     */
    void setVolumeFilter(boolean filter);

    /**
     * 销毁识别器
     */
    void destroy();

}

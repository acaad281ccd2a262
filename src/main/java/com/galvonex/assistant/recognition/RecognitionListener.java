package com.galvonex.assistant.recognition;

/**
 * 语音听写接口
 */
public interface RecognitionListener {

    /**
     * 开始说话
     */
    void onBeginOfSpeech();

    /**
     * 音量变化。
     *
     * @param volume 音量值（原始音量除以30）
     */
    void onVolumeChanged(float volume);

    /**
     * 结束说话
     */
    void onEndOfSpeech();

    /**
     * 听写结果回调。
     *
     * @param result  听写结果
     * @param isLast  是否是最后一个结果
     * @param allResults 目前为止累计的听写结果
     */
    void onPartialResult(String result, boolean isLast,String allResults);

    /**
     * Called only when no partial text has been gathered; the code is the engine's numeric error
     * code as a string, or "1" when the engine gave no error object.
     */
    void onError(String errorCode, String errorMsg);
}

/*
 * Adapts iFlytek recognizer callbacks to RecognitionListener. It gathers the text of each result
 * into one buffer for the session and drops unwanted errors and quiet volume readings.
 * onBeginOfSpeech resets the session state. A final result or any error sends onEndOfSpeech and
 * clears that state again. RecognizerImpl sets the push-to-talk, volume-filter and user-stopped
 * flags from outside.
 */
package com.galvonex.assistant.recognition.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.assistant.recognition.RecognitionListener;
import com.galvonex.ui.model.GroupHost;

public class RecognizerResultListener implements RecognizerListener {
    private static final String TAG = RecognizerResultListener.class.getSimpleName();

    private RecognitionListener listener;
    /**
     * Text gathered over one session, including a trailing separator after each piece.
     */
    private StringBuilder resultBuffer;

    private boolean pushToTalk;  // 是否是PTT按键触发的语音识别
    private boolean userStopped; // 标识用户是否调用stop方法

    // 标识是否检测到有效音量
    private boolean voiceDetected = false;

    // 是否过滤音量数据
    private boolean volumeFilter = true;

    public RecognizerResultListener(RecognitionListener listener) {
        this.listener = listener;
        this.resultBuffer = new StringBuilder();
    }

    public void setVolumeFilter(boolean volumeFilter) {
        this.volumeFilter = volumeFilter;
    }

    public void setPushToTalk(boolean pushToTalk) {
        this.pushToTalk = pushToTalk;
    }

    public void setUserStopped(boolean isUserStopped) {
        this.userStopped = isUserStopped;
    }

    @Override
    public void onBeginOfSpeech() {
        // A new utterance starts from a clean slate: no user stop, no detected voice, empty
        // buffer.
        userStopped = false;
        voiceDetected = false;
        listener.onBeginOfSpeech();

        // 清空语音结果缓存
        resultBuffer.delete(0, resultBuffer.length());
    }

    @Override
    public void onEndOfSpeech() {
        // 结束说话
    }


    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        Log.d(TAG, "onResult: " + result + ";isLast:" + isLast);
        if (result != null) {
            GroupHost groupHost = JsonHelper.getGson().fromJson(result.getResultString(), GroupHost.class);

            // PTT模式下结果之间不加空格
            resultBuffer.append(groupHost.getResultText()).append(pushToTalk ? "" : " ");
            // Pieces that are blank after trimming are not reported while the buffer is still
            // blank.
            if (!TextUtils.isEmpty(resultBuffer.toString().trim())) {
                listener.onPartialResult(groupHost.getResultText(), isLast, resultBuffer.toString().trim());
            }
        }
        // Listeners get onEndOfSpeech on the last result, not from the SDK's own end-of-speech
        // callback, which does nothing here.
        if (isLast) {
            listener.onEndOfSpeech();
            // 会话结束，清空本次会话状态
            resultBuffer.delete(0, resultBuffer.length());
            userStopped = false;
        }
    }

    @Override
    public void onError(SpeechError errorReason) {
        // If text was already gathered, the error is hidden. The text goes out as a final result
        // with an empty piece and isLast set to true.
        if (!TextUtils.isEmpty(resultBuffer.toString().trim())) {
            listener.onPartialResult("", true, resultBuffer.toString().trim());
        } else if ((errorReason == null || (errorReason != null && errorReason.getErrorCode() != 10118)) && !userStopped) {
            // A null error is reported as code "1" with message "error".
            String errorCode = errorReason != null ? String.valueOf(errorReason.getErrorCode()) : "1";
            String errorMsg = errorReason != null ? errorReason.getErrorDescription() : "error";
            listener.onError(errorCode, errorMsg);
        }
        // Both paths end here, so listeners get onEndOfSpeech once per error.
        listener.onEndOfSpeech();
        // 会话结束，清空本次会话状态
        resultBuffer.delete(0, resultBuffer.length());
        userStopped = false;
    }


    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
        Log.d(TAG, "onVolumeChanged: " + volume);
        // 检测到有效音量之前，低于8的音量按0处理
        if (volumeFilter) {
            // While no reading has reached 8, lower readings become 0. The first reading of 8 or
            // more sets voiceDetected, and later readings pass unchanged until the next
            // onBeginOfSpeech. With the filter off, readings always pass through and voiceDetected
            // is never set.
            if (!voiceDetected && volume < 8) {
                volume = 0;
            } else {
                voiceDetected = true;
            }
        }
        // Listeners get the reading divided by 30: 15 becomes 0.5, and a filtered 5 becomes 0.
        listener.onVolumeChanged(volume / 30f);
    }

}

/*
 * Wraps the iFlytek SpeechRecognizer behind the Recognizer interface. One RecognizerResultListener
 * receives every SDK callback and turns them into RecognitionListener calls. The constructor
 * creates the SDK object, sets its vad_bos and vad_eos parameters, and starts in non-push-to-talk
 * mode. Every method checks for a null SDK object and then does nothing.
 */
package com.galvonex.assistant.recognition.impl;

import android.content.Context;

import com.iflytek.cloud.SpeechRecognizer;
import com.galvonex.assistant.recognition.Recognizer;
import com.galvonex.assistant.recognition.RecognitionListener;

/**
 * 语音听写
 */
public class RecognizerImpl implements Recognizer {

    private SpeechRecognizer speechRecognizer;
    private RecognizerResultListener resultListener;

    public RecognizerImpl(Context context,RecognitionListener listener){
        this.resultListener = new RecognizerResultListener(listener);

        // The result is checked for null here and again in each method.
        speechRecognizer = SpeechRecognizer.createRecognizer(context,null);
        if (speechRecognizer != null) {
            speechRecognizer.setParameter("vad_bos", "6000");
            speechRecognizer.setParameter("vad_eos", "1500");
        }
        // Called after both objects exist, so the SDK's asr_ptt parameter and the listener's
        // spacing flag start out matching.
        setPushToTalk(false);
    }


    @Override
    public void destroy() {
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
    }

    @Override
    public void setVolumeFilter(boolean volumeFilter) {
        if (resultListener != null) {
            resultListener.setVolumeFilter(volumeFilter);
        }
    }

    /**
     * 是否是PTT按键触发语音识别
     */
    public void setPushToTalk(boolean isPushToTalk) {
        if (speechRecognizer != null) {
            // The SDK takes the mode as the string "1" or "0", not as a boolean.
            speechRecognizer.setParameter("asr_ptt", isPushToTalk ? "1" : "0");
        }
        if (resultListener != null) {
            resultListener.setPushToTalk(isPushToTalk);
        }
    }

    @Override
    public boolean isListening() {
        return speechRecognizer != null && speechRecognizer.isListening();
    }

    /**
     * 开始听写
     * @param path 音频保存路径
     */
    public void startListeningToPath(String path) {
        if (speechRecognizer != null) {
            speechRecognizer.setParameter("asr_audio_path", path);
            // A call made while already listening only updates the audio path parameter; the
            // running session is not restarted.
            if (!speechRecognizer.isListening()) {
                speechRecognizer.startListening(resultListener);
            }
        }
    }

    @Override
    public void startListening() {
        // Passes a null audio path to the SDK.
        startListeningToPath(null);
    }


    @Override
    public void stopListening() {
        if (speechRecognizer != null && speechRecognizer.isListening()) {
            if (resultListener != null) {
                // The flag is raised before the SDK is stopped. If an error then arrives with no
                // text buffered, the result listener does not forward it as an error.
                resultListener.setUserStopped(true);
            }
            speechRecognizer.stopListening();
        }
    }

}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.assistant.recognition.RecognitionListener;
import com.galvonex.assistant.recognition.Recognizer;
import com.galvonex.assistant.recognition.RecognizerFactory;

import org.json.JSONObject;

/**
 * startSpeechRecognize: listens with the app's speech recognizer (the assistant's dictation); answers
 * {text} with what was said, or the engine's error. stopSpeechRecognize ends the listening.
 */
public class StartSpeechRecognizeOperation extends BaseJsOperation {

    private static Recognizer current;

    /** Stops the listening in progress, if any (main thread). */
    static void stopCurrent() {
        if (current != null) {
            current.destroy();
            current = null;
        }
    }

    static void stopListening() {
        if (current != null) {
            current.stopListening();
        }
    }

    public StartSpeechRecognizeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                stopCurrent();
                current = RecognizerFactory.create(mActivity, new RecognitionListener() {
                    @Override
                    public void onPartialResult(String result, boolean isLast, String allResults) {
                        if (isLast) {
                            try {
                                response.success(new JSONObject().put("text", allResults));
                            } catch (org.json.JSONException e) {
                                // key is constant
                            }
                            stopCurrent();
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        response.onFail(errorMsg + " (" + errorCode + ")");
                        stopCurrent();
                    }

                    @Override
                    public void onBeginOfSpeech() {
                    }

                    @Override
                    public void onVolumeChanged(float volume) {
                    }

                    @Override
                    public void onEndOfSpeech() {
                    }
                });
                current.startListening();
            }
        });
    }
}

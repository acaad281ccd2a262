package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * startSpeechRecognize: listens with the device's speech recognizer; answers {text} with the best result.
 * stopSpeechRecognize ends the listening.
 */
public class StartSpeechRecognizeOperation extends BaseJsOperation {
    private static SpeechRecognizer current;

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
        if (!SpeechRecognizer.isRecognitionAvailable(mActivity)) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_unavailable));
            return;
        }
        response.setPending(true);
        postOnUi(new Runnable() {
            @Override
            public void run() {
                stopCurrent();
                final SpeechRecognizer recognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
                current = recognizer;
                recognizer.setRecognitionListener(new RecognitionListener() {
                    @Override
                    public void onResults(Bundle results) {
                        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        JSONObject data = new JSONObject();
                        try {
                            data.put("text", texts != null && !texts.isEmpty() ? texts.get(0) : "");
                        } catch (org.json.JSONException e) {
                            // key is constant
                        }
                        response.success(data);
                        stopCurrent();
                    }

                    @Override
                    public void onError(int error) {
                        response.onFail("speech recognition error " + error);
                        stopCurrent();
                    }

                    @Override
                    public void onReadyForSpeech(Bundle params) {
                    }

                    @Override
                    public void onBeginningOfSpeech() {
                    }

                    @Override
                    public void onRmsChanged(float rmsdB) {
                    }

                    @Override
                    public void onBufferReceived(byte[] buffer) {
                    }

                    @Override
                    public void onEndOfSpeech() {
                    }

                    @Override
                    public void onPartialResults(Bundle partialResults) {
                    }

                    @Override
                    public void onEvent(int eventType, Bundle params) {
                    }
                });
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                recognizer.startListening(intent);
            }
        });
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * voiceSynthesize: reads {text} aloud with the device's text-to-speech; answers when done.
 */
public class VoiceSynthesizeOperation extends BaseJsOperation {
    public VoiceSynthesizeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        final String text = params != null ? params.optString("text", "") : "";
        if (text.length() == 0) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        response.setPending(true);
        final TextToSpeech[] holder = new TextToSpeech[1];
        holder[0] = new TextToSpeech(mActivity.getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                final TextToSpeech tts = holder[0];
                if (status != TextToSpeech.SUCCESS) {
                    response.onFail("text to speech unavailable");
                    if (tts != null) {
                        tts.shutdown();
                    }
                    return;
                }
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String id) {
                    }

                    @Override
                    public void onDone(String id) {
                        response.success(null);
                        tts.shutdown();
                    }

                    @Override
                    public void onError(String id) {
                        response.onFail("speech failed");
                        tts.shutdown();
                    }
                });
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "voiceSynthesize");
            }
        });
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.speech;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;

/**
 * stopSpeechRecognize: ends the listening of startSpeechRecognize, which then answers with what it heard.
 */
public class StopSpeechRecognizeOperation extends BaseJsOperation {
    public StopSpeechRecognizeOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        postOnUi(new Runnable() {
            @Override
            public void run() {
                StartSpeechRecognizeOperation.stopListening();
            }
        });
    }
}

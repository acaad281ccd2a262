package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.assistant.ui.AssistantActivity;

/**
 * voiceAssistant: opens the voice assistant screen.
 */
public class VoiceAssistantOperation extends BaseJsOperation {

    public VoiceAssistantOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        postOnUi(new Runnable() {
            @Override
            public void run() {
                AssistantActivity.start(mActivity);
            }
        });
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.melvenix.android.bizservice.ServiceLocator;

/**
 * playVoice: plays a local recording ({localId}).
 */
public class PlayVoiceOperation extends BaseJsOperation {
    public PlayVoiceOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        String localId = params != null ? params.optString("localId", "") : "";
        if (localId.length() == 0 || !new java.io.File(localId).isFile()) {
            response.setFailure(ContextUtils.getString2(R.string.local_file_not_exist));
            return;
        }
        if (!ServiceLocator.getPlayVoiceService().play(localId)) {
            response.setFailure("play failed");
        }
    }
}

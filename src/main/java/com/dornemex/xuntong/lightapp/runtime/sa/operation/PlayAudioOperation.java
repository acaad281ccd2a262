/*
 * Handles a JavaScript audio request for a local file path given as localId, using the
 * PlayVoiceService fetched once in the constructor. dispose checks that the path is set and that
 * the file exists, failing with error code 1 otherwise. It then calls the service with that path
 * and answers with playStatus 1.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.bizservice.ServiceLocator;
import com.melvenix.android.bizservice.service.PlayVoiceService;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**播放音频
 *
 */
public class PlayAudioOperation extends BaseJsOperation {

    private PlayVoiceService audioService;

    public PlayAudioOperation(Activity activity) {
        super(activity);
        audioService = ServiceLocator.getPlayVoiceService();
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        callback.setPending(true);
        JSONObject params = request.getParams();
        String localId = null;
        // The null default turns a missing key into null so isEmpty catches it; localId is
        // assigned inside the condition.
        if (params == null || TextUtils.isEmpty(localId = params.optString("localId", null))) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }

        // localId is used directly as a file system path, with no base directory added.
        File file = new File(localId);
        if (!file.exists()) {
            response.setSuccess(false);
            response.setErrorCode(1);
            response.setError(ContextUtils.getString2(R.string.local_file_not_exist));
            response.dispatch();
            return;
        }
        audioService.stop(localId);
        JSONObject data = new JSONObject();
        try {
            // playStatus is always 1 on the success path.
            data.put("playStatus", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        response.setSuccess(true);
        response.setData(data);
        response.dispatch();
    }
}

/*
 * Takes a localId file path from the bridge parameters and, if that file exists, passes the path
 * to the play-voice service's pause call. Every branch sets success, or an error code and message,
 * on the response, and a single dispatch at the end sends it.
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

import org.json.JSONObject;

/**
 * 文件播放服务
 */
public class OpenLocalFile extends BaseJsOperation {
    /**
     * Obtained once from ServiceLocator in the constructor and reused for every request this
     * instance handles.
     */
    private PlayVoiceService fileService;
    public OpenLocalFile(Activity activity) {
        super(activity);
        fileService = ServiceLocator.getPlayVoiceService();
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        callback.setPending(true);
        JSONObject obj = request.getParams();
        if(obj != null){
            // The null default makes a missing key give null, which isEmpty treats like an empty
            // string, so both lead to the -1 error.
            String localID = obj.optString("localId", null);
            if(!TextUtils.isEmpty(localID)){
                File file = new File(localID);
                if(!file.exists()){
                    response.setSuccess(false);
                    // Code 1 means a path was given but no file exists there; -1 marks missing
                    // parameters.
                    response.setErrorCode(1);
                    response.setError(ContextUtils.getString2(R.string.local_file_not_exist));
                }else{
                    fileService.pause(localID);
                    response.setSuccess(true);
                }
            }else{
                response.setSuccess(false);
                response.setError(ContextUtils.getString2(R.string.js_bridge_2));
                response.setErrorCode(-1);
            }
        }else{
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(-1);
        }
        response.dispatch();

    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.hpplay.LelinkMirrorManager;

import org.json.JSONObject;

/**
 * getProjectionState: whether the screen is being cast, and to which screen:
 * {isProjecting, deviceName}.
 */
public class GetProjectionStateOperation extends BaseJsOperation {

    public GetProjectionStateOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        LelinkMirrorManager manager = LelinkMirrorManager.getInstance();
        response.setData(new JSONObject().put("isProjecting", manager.isMirror())
                .put("deviceName", manager.getMirrorDeviceName()));
    }
}

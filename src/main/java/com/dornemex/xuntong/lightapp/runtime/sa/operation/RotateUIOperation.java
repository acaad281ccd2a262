package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import android.content.pm.ActivityInfo;

/**
 * rotateUI: {orientation}: "landscape", "portrait", or anything else for the sensor's choice.
 */
public class RotateUIOperation extends BaseJsOperation {
    public RotateUIOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        String orientation = params != null ? params.optString("orientation") : "";
        final int value = "landscape".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : "portrait".equals(orientation) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        postOnUi(new Runnable() {
            @Override
            public void run() {
                mActivity.setRequestedOrientation(value);
            }
        });
    }
}

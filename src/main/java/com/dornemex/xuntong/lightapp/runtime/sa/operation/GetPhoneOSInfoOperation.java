package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;

/**
 * getPhoneOSInfo: {os, osVersion, model, brand, sdk} of the device.
 */
public class GetPhoneOSInfoOperation extends BaseJsOperation {
    public GetPhoneOSInfoOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject data = new JSONObject();
        data.put("os", "android");
        data.put("osVersion", android.os.Build.VERSION.RELEASE);
        data.put("sdk", android.os.Build.VERSION.SDK_INT);
        data.put("model", android.os.Build.MODEL);
        data.put("brand", android.os.Build.BRAND);
        response.setData(data);
    }
}

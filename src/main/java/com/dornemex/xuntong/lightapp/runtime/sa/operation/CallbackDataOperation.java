/*
 * Hands a string from the H5 page back to the native screen that hosts it. dispose reads
 * "callBackData" from the request params, looks up an ActivityOperationHost through findInstance
 * and stores the string there with setCallbackData. Null params dispatch error code 1 with the
 * js_bridge_2 message, and a missing host reports failure through response.onFail.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ActivityOperationHost;

import org.json.JSONObject;

/**
 * H5页面处理完数据，要回调到原生上一界面，则用这个方法
 */
public class CallbackDataOperation extends BaseJsOperation {

    public CallbackDataOperation(Activity activity, Object... engines) {
        super(activity, engines);
    }

    @Override
    public void dispose(JsRequest2 jsRequest, JsResponse response) throws Exception {


        JSONObject json = jsRequest.getParams();
        if(json == null){
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }

        // optString yields an empty string when "callBackData" is absent, so the host receives ""
        // rather than null.
        String data = json.optString("callBackData");

        ActivityOperationHost stateHost = findInstance(ActivityOperationHost.class);

        if (stateHost == null) {
            response.onFail("");
        } else {
            stateHost.setCallbackData(data);
        }
    }
}

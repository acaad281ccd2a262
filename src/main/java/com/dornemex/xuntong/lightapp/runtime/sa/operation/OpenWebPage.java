/*
 * Opens a URL in the light-app web container with an optional title. A missing parameter object or
 * an empty url gives error code 1 with the js_bridge_2 message, and every outcome ends in exactly
 * one dispatch.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class OpenWebPage extends BaseJsOperation {

    public OpenWebPage(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        JSONObject obj = request.getParams();
        // Marked pending right after the parameters are read, so both the early-return branch and
        // the main path report through an explicit dispatch.
        callback.setPending(true);
        if (obj == null) {
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
            response.dispatch();
            return;
        }
        // An absent title comes back from optString as an empty string and is passed on as such.
        String title = obj.optString("title");
        String url = obj.optString("url");
        if(!TextUtils.isEmpty(url)){
            LightAppNavigator.openUrl(mActivity, url, title);
            response.setSuccess(true);
        }else{
            response.setSuccess(false);
            response.setError(ContextUtils.getString2(R.string.js_bridge_2));
            response.setErrorCode(1);
        }
        response.dispatch();
    }
}

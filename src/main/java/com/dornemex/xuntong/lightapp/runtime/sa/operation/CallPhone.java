/*
 * Handles a page's request to dial a number. It reads the phone parameter and fails through
 * callback.onFail when the parameter object is missing or the number is blank; otherwise it places
 * the call on the UI thread and then reports success.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.commons.CallUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class CallPhone extends BaseJsOperation {
    public CallPhone(Activity activity) {
        super(activity);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Marked pending before any branch, because the success path reports from a Runnable that
        // runs after dispose has returned.
        callback.setPending(true);
        JSONObject params = request.getParams();
        if (params == null) {
            callback.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        final String phone = params.optString("phone");
        if (!StringUtils2.isBlank(phone)) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CallUtils.callPhone(mActivity, phone);
                    callback.success(null);
                }
            });
        } else {
            callback.onFail(ContextUtils.getString2(R.string.phone_is_empty));
        }
    }
}

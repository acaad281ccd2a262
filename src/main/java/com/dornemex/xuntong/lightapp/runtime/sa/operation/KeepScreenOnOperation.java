/*
 * Turns the keep-screen-on flag on or off through a ScreenWakeLockListener obtained by
 * findInstance, replying success after the flag is set and failure when the params lack "turnOn".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScreenWakeLockListener;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

/**
 * 保持屏幕常亮
 */
public class KeepScreenOnOperation extends BaseJsOperation {

    public KeepScreenOnOperation(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        // Marked pending before the lookup; with no listener the method throws
        // IllegalArgumentException instead of replying.
        callback.setPending(true);
        ScreenWakeLockListener listener = (ScreenWakeLockListener) this.findInstance(ScreenWakeLockListener.class);
        if (listener == null) {
            throw new IllegalArgumentException(mActivity.getString(R.string.not_support_use, "IKeepScreenOn"));
        }

        JSONObject jsonObject = request.getParams();
        if (jsonObject != null && jsonObject.has("turnOn")) {
            // org.json getBoolean also accepts the strings "true" and "false"; any other value
            // throws JSONException.
            listener.setKeepScreenOn(jsonObject.getBoolean("turnOn"));
            callback.success(null);
        } else {
            callback.onFail(ContextUtils.getString2(R.string.js_bridge_2));
        }
    }
}

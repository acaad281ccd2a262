/*
 * Answers a bridge query with the user's two-line display setting, returning {"isDoubleLine": true
 * or false} read at call time from UserSettings.isTwoLineShowEnabled().
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;

import org.json.JSONObject;

public class GetDoubleLineInfo extends BaseJsOperation {

    public GetDoubleLineInfo(Activity h5WebViewActivity, Object... params) {
        super(h5WebViewActivity, params);
    }

    @Override
    public void dispose(JsRequest2 request, JsResponse response) throws Exception {
        response.setPending(true);

        JSONObject params = request.getParams();
        // The params object must exist even though none of its fields are read; a null params
        // fails with the js_bridge_2 message.
        if (params == null) {
            response.onFail(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }

        JSONObject result = new JSONObject();
        result.put("isDoubleLine", UserSettings.isTwoLineShowEnabled());
        response.success(result);
        return;
    }

}

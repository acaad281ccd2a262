package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsBridgeRegistry;

/**
 * checkJsApi: for each name in jsApiList, whether this app has that bridge method ({name: true|false}).
 */
public class CheckJsApiOperation extends BaseJsOperation {
    public CheckJsApiOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        org.json.JSONArray list = params != null ? params.optJSONArray("jsApiList") : null;
        if (list == null) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_2));
            return;
        }
        JsBridgeRegistry registry = JsBridgeRegistry.getInstance(mActivity);
        JSONObject data = new JSONObject();
        for (int i = 0; i < list.length(); i++) {
            String name = list.optString(i);
            data.put(name, registry.getHandler(name) != null);
        }
        response.setData(data);
    }
}

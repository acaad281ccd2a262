package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;

/**
 * selectLocation: picking a place on a map.
 * This build has no such service, so the page is told so (error code 1).
 */
public class SelectLocationOperation extends BaseJsOperation {
    public SelectLocationOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        response.setFailure(ContextUtils.getString2(R.string.js_bridge_unavailable));
    }
}

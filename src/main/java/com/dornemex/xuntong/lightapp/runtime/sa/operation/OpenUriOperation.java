/*
 * Opens a URI through the Router on behalf of JavaScript. dispose marks the callback pending, then
 * either posts the navigation through postOnUi or fails at once. The Router's result, delivered
 * later to its callback, settles the request as success or failure.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.galvonex.framework.router.Router;
import com.galvonex.framework.router.RouterCallback;

/**
 * <pre><b>通过路由打开uri</b></pre>
 * 
 */
public class OpenUriOperation extends BaseJsOperation {

    public OpenUriOperation(Activity activity, Object... objects) {
        super(activity, objects);
    }

    @Override
    public void dispose(final JsRequest2 request, JsResponse response) throws Exception {
        // 设置等待状态
        callback.setPending(true);
        // The params must contain a "uri" key; otherwise the request fails at once with a
        // string-resource message and nothing is posted.
        if (request.getParams() != null && request.getParams().has("uri")) {
            postOnUi(new Runnable() {
                @Override
                public void run() {
                    Router.build(mActivity, request.getParams().optString("uri", ""))
                    .navigate(new RouterCallback() {
                        @Override
                        public void onResult(boolean isOk, Object data) {
                            // A true isOk answers success with no data; false fails with an empty
                            // message, so the script receives no reason.
                            if (isOk) {
                                callback.success(null);
                            } else {
                                callback.onFail("");
                            }
                        }
                    });
                }
            });
        } else {
            callback.onFail(ContextUtils.getString2(R.string.js_bridge_2));
        }
    }

}

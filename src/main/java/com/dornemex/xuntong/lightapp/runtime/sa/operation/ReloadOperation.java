package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ViewportConfig;

/**
 * disableUseWideViewPort: turns the wide viewport off and reloads the page with it.
 */
public class ReloadOperation extends BaseJsOperation {
    public ReloadOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        final ViewportConfig viewport = findInstance(ViewportConfig.class);
        if (viewport == null) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_unavailable));
            return;
        }
        postOnUi(new Runnable() {
            @Override
            public void run() {
                viewport.disableWideViewPort();
                ReloadWebViewOperation.reload(ReloadOperation.this.<com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator>findInstance(com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator.class), getWebView());
            }
        });
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.WebNavigator;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

/**
 * reloadWebView: reloads the page.
 */
public class ReloadWebViewOperation extends BaseJsOperation {
    /** Reloads the page through the host, or the system web view itself. */
    static boolean reload(WebNavigator navigator, final JsWebView webView) {
        final WebNavigator nav = navigator;
        if (nav == null && !(webView instanceof android.webkit.WebView)) {
            return false;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nav != null) {
                    nav.reload();
                } else {
                    ((android.webkit.WebView) webView).reload();
                }
            }
        });
        return true;
    }

    public ReloadWebViewOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        if (!reload(this.<WebNavigator>findInstance(WebNavigator.class), getWebView())) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_unavailable));
        }
    }
}

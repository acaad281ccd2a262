package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsRequest2;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.JsResponse;
import com.melvenix.android.util.ContextUtils;
import com.zennonia.yzj.R;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * defClose: {intercept} (default true): the close button no longer closes the screen; the page gets backPress instead.
 */
public class InterceptOperation extends BaseJsOperation {
    private static final Set<JsWebView> PAGES = Collections.newSetFromMap(new WeakHashMap<JsWebView, Boolean>());

    /** True while the page in webView handles the close button itself (it then gets the backPress event). */
    public static boolean isIntercepted(JsWebView webView) {
        synchronized (PAGES) {
            return webView != null && PAGES.contains(webView);
        }
    }

    static void setIntercepted(JsWebView webView, boolean intercept) {
        synchronized (PAGES) {
            if (intercept) {
                PAGES.add(webView);
            } else {
                PAGES.remove(webView);
            }
        }
    }

    public InterceptOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    public void dispose(JsRequest2 request, final JsResponse response) throws Exception {
        JSONObject params = request.getParams();
        if (getWebView() == null) {
            response.setFailure(ContextUtils.getString2(R.string.js_bridge_unavailable));
            return;
        }
        setIntercepted(getWebView(), params == null || params.optBoolean("intercept", true));
    }
}

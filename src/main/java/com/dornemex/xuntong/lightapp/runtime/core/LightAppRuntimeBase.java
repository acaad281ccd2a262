package com.dornemex.xuntong.lightapp.runtime.core;

import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.LightAppWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.web.JsBridgeHandler;
import com.dornemex.xuntong.lightapp.runtime.web.WebViewClientCallback;
import com.dornemex.xuntong.lightapp.runtime.web.WebViewController;

/**
 * Base of the two engines: the web view and its two clients, as the engine made them.
 */
public abstract class LightAppRuntimeBase extends WebViewController {
    /** The engine's web view (android.webkit.WebView or the X5 WebView). */
    protected Object mWebView;
    /** The engine's WebViewClient. */
    protected Object mWebViewClient;
    /** The engine's WebChromeClient. */
    protected Object mWebChromeClient;

    protected LightAppRuntimeBase(LightAppActivity activity) {
        super(activity);
    }

    /** The screen's page load callback goes to the engine's client, which reports each page. */
    @Override
    public void setPageCallback(WebViewClientCallback pageCallback) {
        super.setPageCallback(pageCallback);
        if (mWebViewClient instanceof LightAppWebViewClient) {
            ((LightAppWebViewClient) mWebViewClient).setPageCallback(pageCallback);
        } else if (mWebViewClient instanceof JsBridgeHandler) {
            ((JsBridgeHandler) mWebViewClient).setPageCallback(pageCallback);
        }
    }
}

package com.dornemex.xuntong.lightapp.runtime.core;

import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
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
}

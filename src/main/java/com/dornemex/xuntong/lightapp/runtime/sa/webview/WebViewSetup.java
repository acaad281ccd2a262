package com.dornemex.xuntong.lightapp.runtime.sa.webview;

import android.app.Activity;
import android.webkit.CookieManager;

/**
 * Process-wide web setup a light app screen needs before its web view loads: pages keep their
 * login cookies.
 */
public final class WebViewSetup {
    private WebViewSetup() {
    }

    public static void init(Activity activity) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}

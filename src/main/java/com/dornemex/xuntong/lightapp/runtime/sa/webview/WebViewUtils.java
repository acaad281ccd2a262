package com.dornemex.xuntong.lightapp.runtime.sa.webview;

import android.os.Build;

import com.melvenix.android.util.ContextUtils;

/**
 * The prefix every bridge web view puts before the engine's user agent, so that pages and the
 * server know they run inside the app (and which version).
 */
public final class WebViewUtils {
    private WebViewUtils() {
    }

    public static String getUserAgent() {
        return "yzj/" + ContextUtils.getVersionName() + ";android " + Build.VERSION.RELEASE + ";" + Build.MODEL + "; ";
    }
}

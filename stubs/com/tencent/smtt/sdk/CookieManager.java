/* Stand-in for Tencent X5 (TBS) WebView SDK type; the X5 engine cannot be had here, so it maps onto android.webkit. */
package com.tencent.smtt.sdk;

/** Hands on to the system cookie store, which the system WebView inside {@link WebView} uses. */
public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public String getCookie(String url) {
        return android.webkit.CookieManager.getInstance().getCookie(url);
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}

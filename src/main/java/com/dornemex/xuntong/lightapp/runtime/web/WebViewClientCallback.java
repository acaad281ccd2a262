package com.dornemex.xuntong.lightapp.runtime.web;

import android.graphics.Bitmap;

/**
 * Page load events of a light app runtime; webView is the engine's own view (system or X5).
 */
public interface WebViewClientCallback {
    void handlePageStarted(Object webView, String url, Bitmap favicon);

    void handlePageFinished(Object webView, String url);
}

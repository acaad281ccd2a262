package com.dornemex.xuntong.lightapp.runtime.sa.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import java.io.InputStream;
import java.util.Map;

/**
 * A web view that carries the JS bridge: SafeWebView (system engine) and SafeWebViewX5 (X5 engine).
 * Operations and events only see the page through this interface.
 */
public interface JsWebView {

    /** Sets up settings, clients and the bridge; must run before a page is loaded. */
    void init(Activity activity, Object... args);

    /** Back key: true when the page or its history consumed it. */
    boolean handleBack();

    /** Host objects (title bar, loading, ...) that operations look up by interface. */
    void putCallback(Class callbackClass, Object callback);

    Map<Class, Object> getCallbacks();

    /** Hands an offline package configuration (HybridConfig) to the web view client. */
    void addHybridHandler(Object hybridConfig);

    /** Runs a script in the page; the callback may be null. */
    void evaluateScript(String script, ValueCallback<String> valueCallback);

    Context getActivity();

    String getUrl();

    String getUserAgent();

    void appendUserAgent(String userAgent);

    void handleIntent(Context context, Intent intent);

    /** Runs a bridge message ("xuntong:method:callbackId:params") as if the page had sent it. */
    void handleJsCall(String url);

    /** The offline resource behind a url, or null. */
    InputStream openResourceStream(String url);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void setLongPressSavePicEnable(boolean enable);

    /** A picture of the whole page (for a snapshot of it). */
    android.graphics.Picture capturePicture();
}

package com.dornemex.xuntong.lightapp.runtime.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.ActivityJsBridge;
import com.dornemex.xuntong.lightapp.runtime.CallbackHolder;
import com.dornemex.xuntong.lightapp.runtime.JsResult2;
import com.dornemex.xuntong.lightapp.runtime.LightAppActivity;
import com.dornemex.xuntong.lightapp.runtime.core.Feature;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BackPressEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BackInterceptOperation;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

/**
 * What a light app screen holds of its web engine. The system engine (LightAppWebController) and
 * the X5 engine (WebViewAppRuntime) implement it; the screen only talks to this.
 */
public abstract class WebViewController {
    protected LightAppActivity mActivity;
    private WebViewClientCallback pageCallback;
    private boolean backPressed;

    protected WebViewController(LightAppActivity activity) {
        this.mActivity = activity;
    }

    /** Finds the web view (by id in the screen's layout) and sets it up with the given host objects. */
    public void init(int webViewId, LightAppActivity activity, Object... args) {
        initWebView(webViewId, activity, args);
        if (pageCallback != null) {
            // a callback set before the engine existed goes to it now
            setPageCallback(pageCallback);
        }
    }

    public abstract boolean initWebView(int webViewId, LightAppActivity activity, Object... args);

    /** The engine's view object. */
    public abstract Object getWebViewObject();

    /** The web view as a bridge (JsWebView) when it is one, else null. */
    public Object getBridge() {
        Object view = getWebViewObject();
        return view instanceof JsWebView ? view : null;
    }

    public void setPageCallback(WebViewClientCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public WebViewClientCallback getPageCallback() {
        return pageCallback;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    /**
     * The back key, when the page took it over (defback): the page gets backPress and the
     * screen does nothing more.
     */
    public boolean interceptBack() {
        Object bridge = getBridge();
        if (bridge != null && BackInterceptOperation.isIntercepted((JsWebView) bridge)) {
            new BackPressEvent().bind((JsWebView) bridge, null);
            return true;
        }
        return false;
    }

    public void setErrorListener(ErrorListener listener) {
        sendMessage(listener);
    }

    /** The legacy page bridge of screens that still use it. */
    public void addJsBridge(ActivityJsBridge bridge) {
        bindPlugin(bridge);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object bridge = getBridge();
        if (bridge != null) {
            ((JsWebView) bridge).onActivityResult(requestCode, resultCode, data);
        }
    }

    public abstract String getTitle2();

    public abstract boolean exitFullScreenVideo();

    public abstract void bindFeature(Feature feature);

    public abstract void bindPlugin(ActivityJsBridge bridge);

    /** Answers a legacy bridge call. */
    public abstract void onPageEvent(CallbackHolder callbackHolder, JsResult2 result, boolean executeCallback);

    public abstract void sendMessage(ErrorListener listener);

    public abstract boolean canGoBack();

    public abstract boolean canGoForward();

    public abstract void setActive(boolean active);

    public abstract String getUrl();

    public abstract void goBack();

    public abstract void goForward();

    /** Whether a page file chooser waits for an answer. */
    public abstract boolean hasValueCallback();

    public abstract void handleIntent(Context context, Intent intent);

    public abstract void loadUrl(String url);

    public abstract void onDestroy();

    /** Answers the page's file chooser. */
    public abstract void onReceiveValue(Uri result, Uri[] results);

    public abstract void reload();

    /** Serves the page from an offline package (null: from the server). */
    public abstract void setHybridConfig(com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config.HybridConfig config);

    public abstract void setOnLongClickListener(View.OnLongClickListener listener);

    public abstract void setOnTouchListener(View.OnTouchListener listener);
}

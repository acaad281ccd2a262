package com.dornemex.xuntong.lightapp.runtime.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.dornemex.xuntong.lightapp.runtime.ActivityJsBridge;
import com.dornemex.xuntong.lightapp.runtime.CallbackHolder;
import com.dornemex.xuntong.lightapp.runtime.JsResult2;
import com.dornemex.xuntong.lightapp.runtime.core.Feature;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScrollListener;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.LightAppWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;

/**
 * The X5 engine's client for a light app screen (WebViewAppRuntime): the X5 bridge client, whose
 * host objects are added one by one as the screen makes them, plus the screen's feature and
 * legacy bridge, and the answers to legacy calls.
 */
public class JsBridgeHandler extends LightAppWebViewClient {
    private Feature feature;
    private ActivityJsBridge plugin;
    private boolean active = true;
    private JsWebView webView;
    private WebViewClientCallback pageCallback;

    public JsBridgeHandler(Activity activity) {
        super(activity);
    }

    /** One more host object for the operations (title bar, chrome client, viewport, ...). */
    public void addComponent(Object component) {
        if (component == null) {
            return;
        }
        Object[] copy = args == null ? new Object[1] : Arrays.copyOf(args, args.length + 1);
        copy[copy.length - 1] = component;
        args = copy;
        if (component instanceof ErrorListener) {
            errorListener = (ErrorListener) component;
        }
        if (component instanceof ScrollListener) {
            pageListener = (ScrollListener) component;
        }
    }

    public void sendMessage(ErrorListener listener) {
        errorListener = listener;
    }

    public void bindFeature(Feature feature) {
        this.feature = feature;
    }

    public void bindPlugin(ActivityJsBridge plugin) {
        this.plugin = plugin;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Answers a legacy call through the page's bridge. */
    public void onPageEvent(CallbackHolder callbackHolder, JsResult2 result, boolean executeCallback) {
        if (executeCallback && webView != null && callbackHolder != null) {
            EventDispatcher.getInstance().dispatch(webView, null, callbackHolder.getCallbackId(), result.toJson());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof JsWebView) {
            webView = (JsWebView) view;
        }
        if (active && feature != null && feature.handleUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /** The screen's page load callback. */
    public void setPageCallback(WebViewClientCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageCallback != null) {
            pageCallback.handlePageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view instanceof JsWebView) {
            webView = (JsWebView) view;
        }
        super.onPageFinished(view, url);
        if (pageCallback != null) {
            pageCallback.handlePageFinished(view, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}

package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.dornemex.xuntong.lightapp.runtime.core.Feature;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ErrorListener;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScrollListener;
import com.dornemex.xuntong.lightapp.runtime.sa.webclient.HybridWebViewClient;
import com.dornemex.xuntong.lightapp.runtime.web.WebViewClientCallback;

import java.util.Arrays;

/**
 * The system engine's client for a light app screen (LightAppWebController): the bridge client
 * HybridWebViewClient, whose host objects are added one by one as the screen makes them, plus
 * the screen's feature and legacy bridge.
 */
public class LightAppWebViewClient extends HybridWebViewClient {
    private Feature feature;
    private ActivityJsBridge plugin;
    private boolean active = true;
    private WebViewClientCallback pageCallback;

    public LightAppWebViewClient(Activity activity) {
        super(activity);
    }

    /** One more host object for the operations (title bar, chrome client, viewport, ...). */
    public void addComponent(Object component) {
        if (component == null) {
            return;
        }
        hostArgs = hostArgs == null ? new Object[]{component} : appended(hostArgs, component);
        if (component instanceof ErrorListener) {
            errorListener = (ErrorListener) component;
        }
        if (component instanceof ScrollListener) {
            pageListener = (ScrollListener) component;
        }
    }

    private static Object[] appended(Object[] array, Object item) {
        Object[] copy = Arrays.copyOf(array, array.length + 1);
        copy[array.length] = item;
        return copy;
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

    /** While inactive (screen in the background) urls are not handed to the feature. */
    public void setActive(boolean active) {
        this.active = active;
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
        super.onPageFinished(view, url);
        if (pageCallback != null) {
            pageCallback.handlePageFinished(view, url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (active && feature != null && feature.handleUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }
}

package com.dornemex.xuntong.lightapp.runtime;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.sa.event.AnimationReadyEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.AnimationStartEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.dornemex.xuntong.lightapp.runtime.web.WebViewController;

import org.json.JSONObject;

import java.io.File;

/**
 * The legacy page bridge of a screen: it answers the one call in progress (through the screen's
 * runtime, WebViewController.onPageEvent) once the picker or camera that call started returns;
 * ActivityJsBridgeResultHandler reads those activity results (request codes 1-28).
 */
public class ActivityJsBridge {
    private static final String TAG = "ActivityJsBridge";
    /** Screen event 14: the screen's opening animation. */
    public static final int EVENT_ANIMATION = 14;

    /** The screen; its runtime (webView) also answers the page's file chooser. */
    public LightAppActivity activity;
    /** The photo file of the call in progress (taken or cropped). */
    public File file;
    /** Whether the person pick in progress answers with e-mail addresses. */
    public boolean fetchEmails;

    private final ActivityJsBridgeResultHandler resultHandler;
    private WebViewController runtime;
    private CallbackHolder callbackHolder;
    private JsWebView webView;

    public ActivityJsBridge(LightAppActivity activity) {
        this.activity = activity;
        this.resultHandler = new ActivityJsBridgeResultHandler(this);
    }

    /** The call in progress and the runtime that answers it. */
    public void attach(WebViewController runtime, CallbackHolder callbackHolder) {
        this.runtime = runtime;
        this.callbackHolder = callbackHolder;
        Object bridge = runtime != null ? runtime.getBridge() : null;
        this.webView = bridge instanceof JsWebView ? (JsWebView) bridge : null;
    }

    /** Answers the call in progress: JSON data counts as success; other data is an error. */
    public void respond(Object data, boolean success) {
        if (runtime == null || callbackHolder == null) {
            Log.w(TAG, "no call in progress for " + data);
            return;
        }
        JsResult2 result = new JsResult2();
        result.setSuccess(success || data instanceof JSONObject);
        if (data instanceof JSONObject) {
            result.setData((JSONObject) data);
        } else if (data != null) {
            result.setError(String.valueOf(data));
        }
        runtime.onPageEvent(callbackHolder, result, true);
        callbackHolder = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultHandler.onActivityResult(requestCode, resultCode, data);
    }

    /** Screen events told to the page: the opening animation starts. */
    public void onEventBegin(int event) {
        if (event == EVENT_ANIMATION && webView != null) {
            new AnimationStartEvent().bind(webView, null);
        }
    }

    /** Screen events told to the page: the opening animation is over. */
    public void onEventEnd(int event) {
        if (event == EVENT_ANIMATION && webView != null) {
            new AnimationReadyEvent().bind(webView, null);
        }
    }

    public void onDestroy() {
        resultHandler.onDestroy();
        runtime = null;
        webView = null;
    }

    /** A new file for a photo taken or cropped for a page. */
    public static File createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import org.json.JSONObject;

/**
 * Sends answers and events from native code to the page. The page side of the bridge
 * (window.XuntongJSBridge) receives:
 * <ul>
 * <li>the answer to a call: {@code XuntongJSBridge.handleMessageFromXT(callbackId, resultJson)}, where
 * resultJson is the JSON text {success, error, errorCode, data};</li>
 * <li>an event: {@code XuntongJSBridge.handleEventFromXT(eventName, dataJson)}.</li>
 * </ul>
 * Both arguments go as JS string literals. A callback id may be answered more than once (a cached
 * answer, then the fresh one). Scripts run on the main thread, whatever thread the caller is on.
 */
public final class EventDispatcher {
    private static final String TAG = "EventDispatcher";
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Answers the call {@code callbackId} of the bridge method {@code method}.
     * A call without a callback id (the page wants no answer) sends nothing.
     */
    public void dispatch(JsWebView webView, String method, String callbackId, String result) {
        if (callbackId == null || callbackId.length() == 0) {
            Log.d(TAG, "no callback for " + method);
            return;
        }
        evaluate(webView, "javascript:XuntongJSBridge.handleMessageFromXT(" + JSONObject.quote(callbackId) + ","
                + JSONObject.quote(result == null ? "" : result) + ")");
    }

    /** Sends a native event to the page. */
    public void dispatch(JsWebView webView, JsEvent event, String data) {
        if (event == null) {
            return;
        }
        evaluate(webView, "javascript:XuntongJSBridge.handleEventFromXT(" + JSONObject.quote(event.getEventName()) + ","
                + JSONObject.quote(data == null ? "" : data) + ")");
    }

    private void evaluate(final JsWebView webView, final String script) {
        if (webView == null) {
            Log.w(TAG, "no web view for " + script);
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateScript(script, null);
                } catch (Exception e) {
                    Log.e(TAG, "evaluate " + e.getMessage());
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}

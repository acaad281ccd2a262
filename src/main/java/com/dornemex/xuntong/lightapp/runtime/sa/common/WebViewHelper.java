package com.dornemex.xuntong.lightapp.runtime.sa.common;

import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

/**
 * Page-side half of the bridge. After each page load the web view gets window.XuntongJSBridge
 * (unless the page brought its own):
 * <ul>
 * <li>{@code call(method, params, callback)} sends {@code xuntong:<method>:<id>:<urlencoded JSON>} through
 * window.AndroidInterface.call (or prompt() where that is missing);</li>
 * <li>{@code handleMessageFromXT(id, json)} and {@code handleEventFromXT(name, json)} are what
 * EventDispatcher calls; {@code on(name, fn)} subscribes to events.</li>
 * </ul>
 * A callback may be answered more than once, so it is kept.
 */
public final class WebViewHelper {
    static final String BRIDGE_SCRIPT = "javascript:(function(){"
            + "if(window.XuntongJSBridge){return;}"
            + "var seq=0,callbacks={},events={};"
            + "function parse(t){try{return JSON.parse(t);}catch(e){return t;}}"
            + "window.XuntongJSBridge={"
            + "call:function(method,params,callback){"
            + "var id=String(++seq);if(callback){callbacks[id]=callback;}"
            + "var msg='xuntong:'+method+':'+id+':'+encodeURIComponent(JSON.stringify(params||{}));"
            + "if(window.AndroidInterface&&window.AndroidInterface.call){window.AndroidInterface.call(msg);}else{prompt(msg);}"
            + "return id;},"
            + "on:function(name,fn){(events[name]=events[name]||[]).push(fn);},"
            + "handleMessageFromXT:function(id,json){var cb=callbacks[id];if(cb){cb(parse(json));}},"
            + "handleEventFromXT:function(name,json){var l=events[name]||[];for(var i=0;i<l.length;i++){l[i](parse(json));}}"
            + "};"
            + "var ev=document.createEvent('Event');ev.initEvent('XuntongJSBridgeReady',true,true);document.dispatchEvent(ev);"
            + "})()";

    private WebViewHelper() {
    }

    /** Puts the bridge into the page that just finished loading. */
    public static void onPageFinished(JsWebView webView) {
        if (webView != null) {
            webView.evaluateScript(BRIDGE_SCRIPT, null);
        }
    }
}

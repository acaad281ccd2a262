/*
 * Base for handlers that push native events to JavaScript: bind records the target web view, then
 * hands the payload to the subclass's handle, which forwards it through the shared
 * EventDispatcher.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.IllegalArgumentException;
import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;
import com.galvonex.request.IProguardKeeper;

import org.json.JSONObject;

public abstract class BaseEventHandler<Data extends IProguardKeeper> {
    protected JsWebView webView ;
    protected void sendEvent(JsEvent event ,String data){
        EventDispatcher.getInstance().dispatch(webView ,event ,data);
    }

    protected void sendEvent(JsEvent event ,JSONObject object){
        // A null object is sent as an empty string.
        sendEvent(event ,object != null ? object.toString() : "");
    }

    public void bind(JsWebView webView ,Object data){
        this.webView = webView;
        IProguardKeeper keeper;
        try {
            // Null passes this cast; a non-keeper object is rethrown as the package's
            // IllegalArgumentException.
            keeper = (IProguardKeeper) data;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e.getMessage());
        }
        handle((Data) keeper);
    }
    public abstract void handle(Data data);
}

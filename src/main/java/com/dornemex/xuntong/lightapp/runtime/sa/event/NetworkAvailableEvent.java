/*
 * Notifies the bound web view that network connectivity is available by dispatching
 * NETWORK_AVAILABLE with a null payload; the argument is never read.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 网络连接畅通
 */
public class NetworkAvailableEvent extends BaseEventHandler {
    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.NETWORK_AVAILABLE ,null);
    }
}

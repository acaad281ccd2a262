/*
 * Notifies the bound web view that the network connection dropped, dispatching
 * NETWORK_DIS_AVAILABLE with a null payload and ignoring the argument.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 网络连接中断
 */
public class NetworkUnavailableEvent extends BaseEventHandler {
    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.NETWORK_DIS_AVAILABLE ,null);
    }
}

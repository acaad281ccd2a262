/*
 * Signals completion of a scroll-to request by dispatching SCROLL_TO_NOTIFY, with a null payload,
 * to the web view recorded by bind; input data is unused.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * scroll-to滚动回调
 */

public class ScrollToNotifyEvent extends BaseEventHandler {

    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.SCROLL_TO_NOTIFY ,null);
    }
}

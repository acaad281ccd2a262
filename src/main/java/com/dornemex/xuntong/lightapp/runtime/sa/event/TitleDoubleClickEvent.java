/*
 * Forwards a double click on the header title to the bound web view as a TITLE_DOUBLE_CLICK event
 * carrying no payload; the argument is ignored.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 头部标题双击回调
 */

public class TitleDoubleClickEvent extends BaseEventHandler {

    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.TITLE_DOUBLE_CLICK ,null);
    }
}

/*
 * Relays a tap on the app's top hint bar to the bound web view as TOP_GUIDE_TAPPED with a null
 * payload, ignoring whatever data is passed.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 应用顶部提示条点击回调
 */

public class TopGuideTappedEvent extends BaseEventHandler {

    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.TOP_GUIDE_TAPPED ,null);
    }
}

/*
 * Passes a back-button press to the bound web view as a BACK_PRESS event carrying a null payload,
 * regardless of the data handed in.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

public class BackPressEvent extends BaseEventHandler {
    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView , JsEvent.BACK_PRESS ,null);
    }
}

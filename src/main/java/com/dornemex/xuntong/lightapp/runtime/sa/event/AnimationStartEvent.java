/*
 * Relays the animation-start signal to the web view that bind attached, as an ANIMATION_START
 * event with a null payload; any supplied data is ignored.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 动画开始
 */
public class AnimationStartEvent extends BaseEventHandler {
    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.ANIMATION_START ,null);
    }
}

/*
 * Forwards the animation-finished notification to the bound web view as an ANIMATION_READY event,
 * ignoring the handler's input and sending no payload.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.galvonex.request.IProguardKeeper;

/**
 * 动画结束后回调
 */
public class AnimationReadyEvent extends BaseEventHandler {
    @Override
    public void handle(IProguardKeeper data) {
        EventDispatcher.getInstance().dispatch(webView ,JsEvent.ANIMATION_READY ,null);
    }
}

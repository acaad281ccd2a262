/*
 * Sends a card-update notification to the bound web view as CARD_UPDATE, serializing the event's
 * JSON object to a string, or sending an empty string when the event is null.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.EventDispatcher;
import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent;

/**
 * 卡片更新
 */
public class CardUpdateEvent extends BaseEventHandler<CloudWorkUpdateEvent> {
    @Override
    public void handle(CloudWorkUpdateEvent event) {
        EventDispatcher.getInstance().dispatch(webView , JsEvent.CARD_UPDATE,
                event != null ? event.getJsonObject().toString() : "");
    }
}

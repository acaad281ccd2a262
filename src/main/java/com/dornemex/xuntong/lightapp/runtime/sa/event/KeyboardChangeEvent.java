/*
 * Serializes keyboard state data with the shared JsonHelper and sends the string to the bound web
 * view as a KEYBOARD_CHANGE event through sendEvent.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.KeyboardEventData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

/**
 * 键盘状态变化事件
 */
public class KeyboardChangeEvent extends BaseEventHandler<KeyboardEventData> {
    @Override
    public void handle(KeyboardEventData data) {
        sendEvent(JsEvent.KEYBOARD_CHANGE , JsonHelper.getInstance().toJson(data));
    }
}

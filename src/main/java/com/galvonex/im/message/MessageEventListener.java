/*
 * Receives each outgoing send request, and separately the SendResult events reported for sends.
 */
package com.galvonex.im.message;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.imsdk.result.SendResult;

/**
 * 消息事件监听器
 */
public interface MessageEventListener {
    void onSendRequest(SendMessageItem sendMessageItem);

    void onMessageEvent(SendResult result);

}

/*
 * Operations for sending, resending and cancelling outgoing messages, plus feeding incoming send
 * results. getInstance returns the ImConnectionManager singleton as the sender.
 */
package com.galvonex.im.message;

import com.dornemex.eas.eclite.model.SendMessageItem;
import com.galvonex.imsdk.result.SendResult;

/**
 * 消息发送器
 */
public interface MessageSender {
    void sendMessage(SendMessageItem sendMessageItem,SendListener sendListener);

    void resendMessage(SendMessageItem item);

    void cancelMessage(SendMessageItem item);

    void cancelAllSending();

    void onIncoming(SendResult result);

    void init();

    /** The app's sender: the IM connection. */
    static MessageSender getInstance() {
        return com.galvonex.im.command.ImConnectionManager.getInstance();
    }
}

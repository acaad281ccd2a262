package com.galvonex.imsdk.impl;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.result.SendResult;

/** Sends one message. */
public interface MessageSendApi {
    void send(YunMessage message, ResultCallback<SendResult> callback);
}

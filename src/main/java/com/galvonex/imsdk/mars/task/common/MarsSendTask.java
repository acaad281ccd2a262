package com.galvonex.imsdk.mars.task.common;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.MessageReadStatus;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.networksdk.request.Request;

/**
 * Sends one message over Mars. The result names the message; on success it carries the server's
 * ids, send time and unread count, on failure the local group id and the error.
 */
public class MarsSendTask extends MarsRequestTask {

    protected final YunMessage message;
    protected final ResultCallback<SendResult> callback;

    public MarsSendTask(Request request, YunMessage message, ResultCallback<SendResult> callback) {
        super(request);
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        MessageReadStatus status = new MessageReadStatus();
        status.parse(json);
        SendResult result = new SendResult();
        result.setMessage(message);
        result.setSuccess(true);
        result.setGroupId(status.groupId);
        result.setClientMsgId(status.clientMsgId);
        result.setMsgId(status.msgId);
        result.setSendTime(status.sendTime);
        result.setUnreadUserCount(status.unreadUserCount);
        if (callback != null) callback.onResult(result);
    }

    @Override
    public void onError(int errorCode, String msg) {
        SendResult result = new SendResult();
        result.setMessage(message);
        result.setSuccess(false);
        result.setErrorCode(errorCode);
        result.setErrorMsg(msg);
        result.setGroupId(message != null ? message.groupId : null);
        if (callback != null) callback.onResult(result);
    }
}

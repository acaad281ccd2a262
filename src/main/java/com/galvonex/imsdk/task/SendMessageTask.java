/*
 * Sends a chat message at the highest queue priority and turns the reply into a SendResult that
 * always carries the original YunMessage. On success, the server-assigned ids, send time, group id
 * and unread count come from the parsed MessageReadStatus. On failure, only the error details and
 * the local message's group id are filled in.
 */
package com.galvonex.imsdk.task;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.MessageReadStatus;
import com.galvonex.imsdk.result.SendResult;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * 发送消息
 **/
public class SendMessageTask extends ResponseTask<SendResult> {

    private YunMessage msg;

    public SendMessageTask(Request request, YunMessage msg) {
        super(request);
        this.msg = msg;
        priority = PRIORITY_HIGH;
    }

    /**
     * 传递结果状态
     */
    private SendResult buildSendResult(Response<MessageReadStatus> response,
                                       YunMessage msg) {
        SendResult sendResult = new SendResult();
        sendResult.setMessage(msg);
        // On failure there is no server result, so the group id is taken from the outgoing message
        // instead.
        if (!response.isSuccess()) {
            sendResult.setSuccess(false);
            sendResult.setErrorCode(response.getError().getErrorCode());
            sendResult.setErrorMsg(response.getError().getErrorMessage());
            sendResult.setGroupId(msg.groupId);
        } else {
            sendResult.setSuccess(true);
            sendResult.setGroupId(response.getResult().groupId);
            sendResult.setClientMsgId(response.getResult().clientMsgId);
            sendResult.setMsgId(response.getResult().msgId);
            sendResult.setSendTime(response.getResult().sendTime);
            sendResult.setUnreadUserCount(response.getResult().unreadUserCount);
        }

        return sendResult;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The error is wrapped as a ServerException so both paths can share buildSendResult.
        Response<MessageReadStatus> response = Response.error(new ServerException(errorCode, msg));
        callback.onResult(buildSendResult(response, this.msg));
    }

    @Override
    public void onSuccess(String json) {
        MessageReadStatus content = new MessageReadStatus();
        // parse fills content from the raw reply body before it is wrapped as a successful
        // response.
        content.parse(json);
        Response<MessageReadStatus> response = Response.success(content);
        callback.onResult(buildSendResult(response, msg));
    }

}

/*
 * Fetches one page of messages and hands the decoded MsgPage to the callback as a
 * SingleMessageResult. GroupMessageSyncTask extends this class, replacing onSuccess with a paging
 * version and keeping this error path.
 */
package com.galvonex.imsdk.task;

import com.galvonex.imsdk.convert.factory.MessageResultFactory;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.MsgPage;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * 获取消息
 **/
public class SyncMessageTask extends ResponseTask<SingleMessageResult<YunMessage>> {

    public SyncMessageTask(Request request) {
        super(request);
        priority = PRIORITY_MEDIUM;
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The code and message are wrapped as a ServerException, so the factory builds the same
        // result type as on success.
        Response<MsgPage> response = Response.error(new ServerException(errorCode, msg));
        callback.onResult(MessageResultFactory.<YunMessage>fromResponse(response));
    }

    @Override
    public void onSuccess(String json) {
        String msgId = null;
        if (properties != null) {
            // The optional message id from properties is handed to MsgPage.parseJson along with
            // the body; it stays null when none was set.
            msgId = properties.getString("param_msg_id");
        }
        MsgPage content = new MsgPage();
        content.parseJson(json, msgId);
        Response<MsgPage> response = Response.success(content);
        callback.onResult(MessageResultFactory.<YunMessage>fromResponse(response));
    }
}

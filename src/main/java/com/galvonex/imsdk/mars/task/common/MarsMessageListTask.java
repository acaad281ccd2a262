package com.galvonex.imsdk.mars.task.common;

import com.galvonex.imsdk.convert.factory.MessageResultFactory;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.MsgPage;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * One page of a chat's messages over Mars, parsed from the message id in "param_msg_id".
 */
public class MarsMessageListTask extends MarsRequestTask {

    protected final ResultCallback<SingleMessageResult<YunMessage>> callback;

    public MarsMessageListTask(Request request, ResultCallback<SingleMessageResult<YunMessage>> callback) {
        super(request);
        this.callback = callback;
    }

    protected MsgPage parse(String json) {
        MsgPage content = new MsgPage();
        content.parseJson(json, properties.getString("param_msg_id"));
        return content;
    }

    @Override
    public void onSuccess(String json) {
        if (callback != null) {
            callback.onResult(MessageResultFactory.<YunMessage>fromResponse(Response.success(parse(json))));
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (callback != null) {
            callback.onResult(MessageResultFactory.<YunMessage>fromResponse(
                    Response.<MsgPage>error(new ServerException(errorCode, msg))));
        }
    }
}

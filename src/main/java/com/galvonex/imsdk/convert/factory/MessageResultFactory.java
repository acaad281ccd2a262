package com.galvonex.imsdk.convert.factory;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.MsgPage;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a message page response into a SingleMessageResult: an error carries the server's code
 * and message; a success carries the page's messages and paging state.
 */
public class MessageResultFactory {

    @SuppressWarnings("unchecked")
    public static <T> SingleMessageResult<T> fromResponse(Response<MsgPage> response) {
        SingleMessageResult<T> result = new SingleMessageResult<>();
        if (response == null || !response.isSuccess() || response.getResult() == null) {
            result.setSuccess(false);
            if (response != null && response.getError() != null) {
                result.setErrorCode(response.getError().getErrorCode());
                result.setErrorMsg(response.getError().getErrorMessage());
            }
            return result;
        }
        MsgPage page = response.getResult();
        result.setSuccess(true);
        result.groupId = page.groupId;
        result.count = page.count;
        result.hasMore = page.hasMore;
        result.requestMsgId = page.requestMsgId;
        List<T> data = new ArrayList<>();
        for (YunMessage message : page.msgs) {
            data.add((T) message);
        }
        result.setData(data);
        return result;
    }
}

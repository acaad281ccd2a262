package com.galvonex.imsdk.mars.task.common;

import android.text.TextUtils;

import com.galvonex.imsdk.convert.factory.MessageResultFactory;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.request.MsgPage;
import com.galvonex.imsdk.request.PreFetchMsgRequest;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * Prefetches a group's messages over Mars. Pages carry the group id; when it started from a
 * message id and more follow, the next page starts after the page's last message.
 */
public class MarsPrefetchTask extends MarsMessageListTask {

    private final String groupId;

    public MarsPrefetchTask(String groupId, Request request, ResultCallback<SingleMessageResult<YunMessage>> callback) {
        super(request, callback);
        this.groupId = groupId;
    }

    @Override
    public void onSuccess(String json) {
        String msgId = properties.getString("param_msg_id");
        MsgPage page = parse(json);
        if (TextUtils.isEmpty(page.groupId)) page.groupId = groupId;
        if (callback != null) {
            callback.onResult(MessageResultFactory.<YunMessage>fromResponse(Response.success(page)));
        }
        if (!TextUtils.isEmpty(msgId) && page.hasMore && page.msgs != null && !page.msgs.isEmpty()
                && request instanceof PreFetchMsgRequest) {
            String last = page.msgs.get(page.msgs.size() - 1).msgId;
            properties.putString("param_msg_id", last);
            ((PreFetchMsgRequest) request).setMsgId(last);
            MarsServiceProxy.getInstance().send(this);
        }
    }
}

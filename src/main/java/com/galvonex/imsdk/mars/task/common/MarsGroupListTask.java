package com.galvonex.imsdk.mars.task.common;

import com.galvonex.imsdk.convert.factory.EidResultFactory;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.request.BaseFullGroupListRequest;
import com.galvonex.imsdk.request.BaseIncGroupListRequest;
import com.galvonex.imsdk.request.GroupListResult;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * One page of the conversation list over Mars; while the server says more follow, the next page
 * (by offset for a full list, by update time for an incremental one, 200 each) is sent again.
 * Every page goes to the callback tagged with reqId.
 */
public class MarsGroupListTask extends MarsRequestTask {

    private final String reqId;
    private final ResultCallback<EidResult<GroupInfo>> callback;

    public MarsGroupListTask(String reqId, Request request, ResultCallback<EidResult<GroupInfo>> callback) {
        super(request);
        this.reqId = reqId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        GroupListResult content = new GroupListResult();
        try {
            content = content.parse(json);
        } catch (ParseException e) {
            e.printStackTrace();
            deliver(Response.<GroupListResult>error(e));
            return;
        }
        if (content.isHasMore()) {
            if (request instanceof BaseFullGroupListRequest) {
                BaseFullGroupListRequest r = (BaseFullGroupListRequest) request;
                r.setOffset(r.getOffset() + content.getConversations().size());
                r.setCount(200);
            } else if (request instanceof BaseIncGroupListRequest) {
                BaseIncGroupListRequest r = (BaseIncGroupListRequest) request;
                r.setLastUpdateTime(content.getUpdateTime());
                r.setCount(200);
            }
            MarsServiceProxy.getInstance().send(this);
        }
        deliver(Response.success(content));
    }

    @Override
    public void onError(int errorCode, String msg) {
        deliver(Response.<GroupListResult>error(new ServerException(errorCode, msg)));
    }

    private void deliver(Response<GroupListResult> response) {
        if (callback == null) return;
        EidResult<GroupInfo> result = EidResultFactory.fromResponse(response);
        result.setEid(reqId);
        callback.onResult(result);
    }
}

/*
 * Turns message-list, mark-read and prefetch calls into requests tagged with the host id, and
 * queues each one through IMServiceProxy.enqueue inside a task that holds the caller's callback.
 * loadMessages picks the request type from direction, and buildListRequest fills the groupId slot
 * that matches the chosen side. The fromTime or fromId cursor is stored in the task's properties
 * under "param_msg_id" before queueing.
 */
package com.galvonex.imsdk.impl.service;

import android.text.TextUtils;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.impl.BaseHostApi;
import com.galvonex.imsdk.impl.MessageFetchApi;
import com.galvonex.imsdk.request.MsgListRequest;
import com.galvonex.imsdk.request.MsgPublicListRequest;
import com.galvonex.imsdk.request.PreFetchMsgRequest;
import com.galvonex.imsdk.request.ReadMsgListRequest;
import com.galvonex.imsdk.result.SingleMessageResult;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.imsdk.task.BooleanResultTask;
import com.galvonex.imsdk.task.GroupMessageSyncTask;
import com.galvonex.imsdk.task.SyncMessageTask;
import com.galvonex.networksdk.request.PureJSONRequest;

public class ServiceMessageFetcher extends BaseHostApi implements MessageFetchApi {

    public ServiceMessageFetcher(GroupHost host) {
        this.host = host;
    }

    @Override
    public void loadMessages(String groupId, String userId, int direction, String fromTime, String fromId, int count, ResultCallback<SingleMessageResult<YunMessage>> callback) {
        PureJSONRequest request = null;
        // Directions 1 and 2 share the plain list request, and 3 uses the public list request with
        // userId; any other value leaves request null, and a SyncMessageTask is still queued with
        // it.
        switch (direction) {
            case 1:
            case 2:
                request = buildListRequest(direction == 1, getHostId(), groupId, fromTime, fromId, count);
                break;
            case 3:
                MsgPublicListRequest publicListRequest = new MsgPublicListRequest(getHostId(), null);
                publicListRequest.setParams(groupId, userId, fromTime, fromId);
                // A count of 0 skips setCount, leaving the count on the request unset.
                if (count != 0)
                    publicListRequest.setCount(count);
                request = publicListRequest;
                break;
        }
        SyncMessageTask task = new SyncMessageTask(request);
        // fromTime goes under "param_msg_id" here, while prefetchMessages stores fromId under the
        // same key.
        task.properties.putString("param_msg_id", fromTime);
        task.setCallback(callback);
        IMServiceProxy.enqueue(task);
    }

    @Override
    public void markRead(String groupId, String userId, String localId, final ResultCallback<Boolean> callback) {
        // A null or empty id returns at once, without queueing a task or calling the callback.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(localId))
            return;

        ReadMsgListRequest request = new ReadMsgListRequest(getHostId(), null);
        request.setParam(groupId, userId, localId);
        BooleanResultTask task = new BooleanResultTask(request);
        task.setCallback(callback);
        IMServiceProxy.enqueue(task);
    }

    @Override
    public void prefetchMessages(String groupId, String fromId, ResultCallback<SingleMessageResult<YunMessage>> callback) {
        PreFetchMsgRequest request = new PreFetchMsgRequest(getHostId(), null);
        // An empty fromId asks for 20 messages, and a fromId such as "m42" asks for 100.
        request.setParams(groupId, fromId, TextUtils.isEmpty(fromId) ? 20 : 100);
        GroupMessageSyncTask task = new GroupMessageSyncTask(request, groupId);
        task.properties.putString("param_msg_id", fromId);
        task.setCallback(callback);
        IMServiceProxy.enqueue(task);
    }

    private MsgListRequest buildListRequest(boolean up, String hostId, String groupId, String fromTime, String fromId, int count) {
        MsgListRequest request = new MsgListRequest(hostId, null);
        // Direction 1 fills the first slot with groupId and direction 2 the second, leaving the
        // other one null.
        if (up)
            request.setParams(groupId, null, fromTime, fromId);
        else
            request.setParams(null, groupId, fromTime, fromId);
        if (count != 0)
            request.setCount(count);
        return request;
    }

}

/*
 * Builds the four group-list requests (full or incremental, inner or external), each tagged with
 * the host id, and queues each through IMServiceProxy.enqueue as a GroupListTask holding the
 * request and reqId. Full loads ask for offset 0 with 50 groups, and incremental loads pass
 * lastUpdateTime and ask for up to 200. The callback is set on the task before it is queued, and
 * nothing here waits for the result.
 */
package com.galvonex.imsdk.impl.service;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.impl.BaseHostApi;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.request.FullExtGroupListRequest;
import com.galvonex.imsdk.request.FullInnerGroupListRequest;
import com.galvonex.imsdk.request.IncExtGroupListRequest;
import com.galvonex.imsdk.request.IncInnerGroupListRequest;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.imsdk.task.GroupListTask;

public class ServiceGroupListLoader extends BaseHostApi implements GroupListApi {

    /**
     * Stores the host in the inherited BaseHostApi field that getHostId reads each time a request
     * is built.
     */
    public ServiceGroupListLoader(GroupHost host) {
        this.host = host;
    }

    /**
     * Single queueing point for all four loads; tasks go to the static IMServiceProxy queue, not
     * to a Mars proxy.
     */
    private void submit(GroupListTask task) {
        IMServiceProxy.enqueue(task);
    }

    @Override
    public void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> callback) {
        FullInnerGroupListRequest innerGroupListRequest = new FullInnerGroupListRequest(getHostId(), null);
        innerGroupListRequest.setOffset(0);
        innerGroupListRequest.setCount(50);
        GroupListTask task = new GroupListTask(innerGroupListRequest, reqId);
        // The callback is attached before submit, so it is already in place when the task is
        // queued.
        task.setCallback(callback);
        submit(task);
    }

    @Override
    public void loadIncInnerGroups(String reqId, String lastUpdateTime, ResultCallback<EidResult<GroupInfo>> callback) {
        IncInnerGroupListRequest innerGroupListRequest = new IncInnerGroupListRequest(getHostId(), null);
        // lastUpdateTime is passed through without checks, so a null or empty value reaches the
        // request as given.
        innerGroupListRequest.setLastUpdateTime(lastUpdateTime);
        innerGroupListRequest.setCount(200);
        GroupListTask task = new GroupListTask(innerGroupListRequest, reqId);
        task.setCallback(callback);
        submit(task);
    }

    @Override
    public void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> callback) {
        FullExtGroupListRequest extGroupListRequest = new FullExtGroupListRequest(getHostId(), null);
        extGroupListRequest.setOffset(0);
        extGroupListRequest.setCount(50);
        GroupListTask task = new GroupListTask(extGroupListRequest, reqId);
        task.setCallback(callback);
        submit(task);
    }

    @Override
    public void loadIncExtGroups(String reqId, String lastUpdateTime, ResultCallback<EidResult<GroupInfo>> callback) {
        IncExtGroupListRequest extGroupListRequest = new IncExtGroupListRequest(getHostId(), null);
        extGroupListRequest.setLastUpdateTime(lastUpdateTime);
        extGroupListRequest.setCount(200);
        GroupListTask task = new GroupListTask(extGroupListRequest, reqId);
        task.setCallback(callback);
        submit(task);
    }
}

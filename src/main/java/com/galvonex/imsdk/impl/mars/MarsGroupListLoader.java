/*
 * Builds the four group-list requests (full or incremental, inner or external), each tagged with
 * the host id, and hands each one to the shared MarsServiceProxy as a MarsGroupListTask that
 * carries the caller's reqId and callback. Full loads start at offset 0 and ask for 50 groups,
 * while incremental loads pass the caller's lastUpdateTime and ask for up to 200. No method waits
 * for a result: the callback travels with the task and is never touched here.
 */
package com.galvonex.imsdk.impl.mars;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.impl.BaseHostApi;
import com.galvonex.imsdk.impl.GroupListApi;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.mars.task.common.MarsGroupListTask;
import com.galvonex.imsdk.request.FullExtGroupListRequest;
import com.galvonex.imsdk.request.FullInnerGroupListRequest;
import com.galvonex.imsdk.request.IncExtGroupListRequest;
import com.galvonex.imsdk.request.IncInnerGroupListRequest;
import com.galvonex.imsdk.result.EidResult;

public class MarsGroupListLoader extends BaseHostApi implements GroupListApi {

    /**
     * Stores the host in the field inherited from BaseHostApi, which getHostId reads each time a
     * request is built.
     */
    public MarsGroupListLoader(GroupHost host) {
        this.host = host;
    }

    /**
     * All four loads go through this one send path to the single MarsServiceProxy instance.
     */
    private void submit(MarsGroupListTask task) {
        MarsServiceProxy.getInstance().send(task);
    }

    @Override
    public void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> callback) {
        FullInnerGroupListRequest request = new FullInnerGroupListRequest(getHostId(), null);
        // A full load only ever asks for the first page: offset 0, 50 items; nothing here requests
        // later pages.
        request.setOffset(0);
        request.setCount(50);
        MarsGroupListTask task = new MarsGroupListTask(reqId, request, callback);
        submit(task);
    }

    @Override
    public void loadIncInnerGroups(String reqId, String lastUpdateTime, ResultCallback<EidResult<GroupInfo>> callback) {
        IncInnerGroupListRequest request = new IncInnerGroupListRequest(getHostId(), null);
        // lastUpdateTime is passed through unchecked, so a null or empty value reaches the request
        // as given.
        request.setLastUpdateTime(lastUpdateTime);
        request.setCount(200);
        MarsGroupListTask task = new MarsGroupListTask(reqId, request, callback);
        submit(task);
    }

    @Override
    public void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> callback) {
        FullExtGroupListRequest request = new FullExtGroupListRequest(getHostId(), null);
        request.setOffset(0);
        request.setCount(50);
        MarsGroupListTask task = new MarsGroupListTask(reqId, request, callback);
        submit(task);
    }

    @Override
    public void loadIncExtGroups(String reqId, String lastUpdateTime, ResultCallback<EidResult<GroupInfo>> callback) {
        IncExtGroupListRequest request = new IncExtGroupListRequest(getHostId(), null);
        request.setLastUpdateTime(lastUpdateTime);
        request.setCount(200);
        MarsGroupListTask task = new MarsGroupListTask(reqId, request, callback);
        submit(task);
    }

}

package com.galvonex.imsdk.impl;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.result.EidResult;

/** Loads the conversation list, fully or since a time, for inner or external groups. */
public interface GroupListApi {
    void loadFullInnerGroups(String reqId, ResultCallback<EidResult<GroupInfo>> callback);

    void loadIncInnerGroups(String reqId, String lastUpdateTime, ResultCallback<EidResult<GroupInfo>> callback);

    void loadFullExtGroups(String reqId, ResultCallback<EidResult<GroupInfo>> callback);

    void loadIncExtGroups(String reqId, String lastUpdateTime, ResultCallback<EidResult<GroupInfo>> callback);
}

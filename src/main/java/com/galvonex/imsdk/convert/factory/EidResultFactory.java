package com.galvonex.imsdk.convert.factory;

import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.request.GroupListResult;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.networksdk.network.Response;

/**
 * Turns a group list page response into an EidResult: an error carries the server's code and
 * message; a success carries the conversations, paging state and update time.
 */
public class EidResultFactory {

    public static EidResult<GroupInfo> fromResponse(Response<GroupListResult> response) {
        EidResult<GroupInfo> result = new EidResult<>();
        if (response == null || !response.isSuccess() || response.getResult() == null) {
            result.setSuccess(false);
            if (response != null && response.getError() != null) {
                result.setErrorCode(response.getError().getErrorCode());
                result.setErrorMsg(response.getError().getErrorMessage());
            }
            return result;
        }
        GroupListResult page = response.getResult();
        result.setSuccess(true);
        result.setData(page.getConversations());
        result.setHasMore(page.isHasMore());
        result.setCount(page.getCount());
        result.setUpdateTime(page.getUpdateTime());
        return result;
    }
}

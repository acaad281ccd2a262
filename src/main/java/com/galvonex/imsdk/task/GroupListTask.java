/*
 * Requests group, conversation or contact list pages and keeps fetching until the server reports
 * no more data. Each page is parsed into a GroupListResult and delivered to the callback tagged
 * with the eid. When hasMore is set, the same task is re-serialized with an advanced paging cursor
 * and put back on the IMServiceProxy queue, so the callback receives one result per page. Errors
 * and parse failures arrive in the same EidResult shape, with the eid set.
 */
package com.galvonex.imsdk.task;

import com.galvonex.imsdk.convert.factory.EidResultFactory;
import com.galvonex.imsdk.entity.GroupInfo;
import com.galvonex.imsdk.request.BaseFullGroupListRequest;
import com.galvonex.imsdk.request.BaseIncGroupListRequest;
import com.galvonex.imsdk.request.GroupListResult;
import com.galvonex.imsdk.result.EidResult;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.exception.ServerException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

/**
 * 群组/功能圈/联系人列表请求（添加了分页逻辑的特殊处理）
 **/
public class GroupListTask extends ResponseTask<EidResult<GroupInfo>> {

    private String eid;
    /**
     * Holds the same object as the inherited request field, so updating its paging fields here
     * changes what the next serialization carries.
     */
    private Request request;   // 用于请求分页数据

    public GroupListTask(Request request, String eid) {
        super(request);
        priority = PRIORITY_MEDIUM;
        this.request = request;
        this.eid = eid;
    }

    @Override
    public void onError(int errorCode, String msg) {
        Response<GroupListResult> response
                = Response.error(new ServerException(errorCode, msg));
        EidResult<GroupInfo> result
                = EidResultFactory.fromResponse(response);
        result.setEid(eid);
        callback.onResult(result);
    }

    @Override
    public void onSuccess(String json) {
        // 解析分页数据
        GroupListResult content = new GroupListResult();
        // A parse failure is logged and reported to the callback as an error.
        try {
            content = content.parse(json);
        } catch (ParseException e) {
            e.printStackTrace();
            Response<GroupListResult> errorResponse = Response.error(e);
            EidResult<GroupInfo> errorResult
                    = EidResultFactory.fromResponse(errorResponse);
            errorResult.setEid(eid);
            callback.onResult(errorResult);
            return;
        }
        Response<GroupListResult> response = Response.success(content);

        // 判断是否有数据未请求完整，有并且请求参数可以修改分页字段，自动再拉
        if (response.isSuccess() && response.getResult() != null &&
                response.getResult().isHasMore()) {
            // A full listing advances by the number of conversations just received. For example,
            // from offset 0 with 200 returned, the next request starts at offset 200 and asks for
            // 200 more.
            if (request instanceof BaseFullGroupListRequest) {
                int count = response.getResult().getConversations().size();
                BaseFullGroupListRequest r
                        = (BaseFullGroupListRequest) request;
                r.setOffset(r.getOffset() + count);
                r.setCount(200);
            } else if (request instanceof BaseIncGroupListRequest) {
                BaseIncGroupListRequest r
                        = (BaseIncGroupListRequest) request;
                // An incremental listing instead resumes from the update time the server returned
                // with this page.
                r.setLastUpdateTime(response.getResult().getUpdateTime());
                r.setCount(200);
            }
            // The remote side reads the request from these bytes, so they must be rewritten after
            // the paging fields change. Otherwise the re-queued task would fetch the same page
            // again.
            properties.putByteArray("request_byte", JsonUtils.serialize(request));
            // 重新入队列
            IMServiceProxy.enqueue(this);
        }

        // 每次都会返回自己的数据
        EidResult<GroupInfo> eidResult = EidResultFactory.fromResponse(response);
        // The current page is delivered even when another page has been queued, and the re-queue
        // happens before this callback fires.
        eidResult.setEid(eid);
        callback.onResult(eidResult);
    }
}

/*
 * Prefetches a group's messages page by page, and each response is parsed into a MsgPage and
 * passed to the callback. When a message-id cursor is present and the page is non-empty with more
 * to come, the last message's id becomes the next cursor and the task re-queues itself. The
 * constructor marks the task as a sync for the given group in its properties.
 */
package com.galvonex.imsdk.task;

import android.text.TextUtils;

import com.galvonex.imsdk.entity.YunMessage;
import com.galvonex.imsdk.request.MsgPage;
import com.galvonex.imsdk.request.PreFetchMsgRequest;
import com.galvonex.imsdk.service.IMServiceProxy;
import com.galvonex.imsdk.util.JsonUtils;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;
import com.galvonex.imsdk.convert.factory.MessageResultFactory;

/**
 * 预拉取群消息（分页拉取数据）
 **/
public class GroupMessageSyncTask extends SyncMessageTask {

    public GroupMessageSyncTask(Request request, String groupId) {
        super(request);
        priority = PRIORITY_LOW;
        properties.putBoolean("is_sync", true);
        properties.putString("group_id", groupId);
    }

    @Override
    public void onSuccess(String json) {
        // Paging only continues when a param_msg_id has been put into properties; without one, a
        // single page is delivered.
        String msgId = null;
        if (properties != null) {
            msgId = properties.getString("param_msg_id");
        }
        MsgPage content = new MsgPage();
        content.parseJson(json, msgId);
        Response<MsgPage> response = Response.success(content);
        callback.onResult(MessageResultFactory.<YunMessage>fromResponse(response));

        // 如果是完整拉取且 更多不为空且消息长度不为0，进行分页拉取
        if (!TextUtils.isEmpty(msgId) &&
                content.hasMore && content.msgs != null && content.msgs.size() > 0) {

            // 给出下一页的msgId参数
            YunMessage message = content.msgs.get(content.msgs.size() - 1);
            // The last message in the page becomes the cursor for the next page.
            properties.putString("param_msg_id", message.msgId);
            if (priority == PRIORITY_LOW) {
                // Drops from PRIORITY_LOW (100) to 99 on the first re-queue only; later pages see
                // 99 and leave it unchanged.
                priority--; // 仅首次调整优先级
            }

            // Only a PreFetchMsgRequest can carry the new cursor. For any other request the cursor
            // is stored in properties, but the task is not re-queued.
            if (request instanceof PreFetchMsgRequest) {
                ((PreFetchMsgRequest) request).setMsgId(message.msgId);
                properties.putByteArray("request_byte", JsonUtils.serialize(request));
                // 重新入队列
                IMServiceProxy.enqueue(this);
            }
        }
    }
}

/*
 * Decodes the server's acknowledgement of a sent message: group id, server message id, send time,
 * client message id and unread-user count. When that count is positive, decodeBody also records it
 * in MsgUnreadCacheItem, keyed by group and message id, so decoding has a cache side effect.
 * sentItem is never filled by decoding and must be set by the caller through setSentItem.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import org.json.JSONObject;

public class SendMessageResponse extends BaseJsonResponse {

    private SendMessageItem sentItem;
    private String groupId;
    private String msgId;
    private String sendTime;
    private String clientMsgId;
    private int unreadUserCount;

    public SendMessageItem getSentItem() {
        return sentItem;
    }

    @Override
    protected void decodeBody(JSONObject body) throws Exception {
        JSONObject data = body.getJSONObject("data");
        groupId = getString(data, "groupId");
        msgId = getString(data, "msgId");
        sendTime = getString(data, "sendTime");
        clientMsgId = getString(data, "clientMsgId");
        unreadUserCount = getInt(data, "unreadUserCount");
        // A count of 0 or less writes nothing, so any existing cache entry for the message is left
        // unchanged.
        if (unreadUserCount > 0) {
            MsgUnreadCacheItem.insertOrUpdate(groupId, msgId, unreadUserCount);
        }
    }

    public void setSentItem(SendMessageItem sentItem) {
        this.sentItem = sentItem;
    }

    public void setUnreadUserCount(int unreadUserCount) {
        this.unreadUserCount = unreadUserCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}

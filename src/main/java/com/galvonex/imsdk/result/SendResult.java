package com.galvonex.imsdk.result;

import com.galvonex.imsdk.entity.YunMessage;

/**
 * Outcome of sending one message: the message as sent, and on success the ids, send time and
 * unread count the server gave it.
 */
public class SendResult extends BaseResult {
    private String groupId;
    private String msgId;
    private String clientMsgId;
    private String sendTime;
    private int unreadUserCount;
    private YunMessage message;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getUnreadUserCount() {
        return unreadUserCount;
    }

    public void setUnreadUserCount(int unreadUserCount) {
        this.unreadUserCount = unreadUserCount;
    }

    public void setMessage(YunMessage message) {
        this.message = message;
    }

    public YunMessage getSentMessage() {
        return message;
    }
}

/*
 * Builds a reply-to-link message. The constructor copies the received item's base, reply, notify
 * and local fields, and when paramJson is not null, parseParam then overwrites the reply and
 * notify fields from that JSON and fills the forward person, send time and group names.
 * notifyStatus, important and unReadUserCount are never read from the JSON, so only their copied
 * values remain.
 */
package com.galvonex.im.chat.entity.replyMsg;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.TextMsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyLinkMsgEntity extends TextMsgEntity {

    /**
     * Copies fields directly onto a fresh parent rather than handing the item to a parent
     * constructor.
     */
    public ReplyLinkMsgEntity(RecMessageItem recMessageItem) {
        super();
        content = recMessageItem.content;
        direction = recMessageItem.direction;
        fromClientId = recMessageItem.fromClientId;
        fromUserId = recMessageItem.fromUserId;
        msgId = recMessageItem.msgId;
        msgLen = recMessageItem.msgLen;
        msgType = recMessageItem.msgType;
        nickname = recMessageItem.nickname;
        sendTime = recMessageItem.sendTime;
        sourceMsgId = recMessageItem.sourceMsgId;
        status = recMessageItem.status;
        paramJson = recMessageItem.paramJson;
        ftype = recMessageItem.ftype;

        replyMsgId = recMessageItem.replyMsgId;
        replyPersonName = recMessageItem.replyPersonName;
        replySummary = recMessageItem.replySummary;
        replyType = recMessageItem.replyType;
        replyTitle = recMessageItem.replyTitle;
        replyImgUrl = recMessageItem.replyImgUrl;
        replyURI = recMessageItem.replyURI;
        notifyDesc = recMessageItem.notifyDesc;
        notifyType = recMessageItem.notifyType;
        notifyStatus = recMessageItem.notifyStatus;
        important = recMessageItem.important;
        unReadUserCount = recMessageItem.unReadUserCount;

        clientMsgId = recMessageItem.clientMsgId;
        groupId = recMessageItem.groupId;
        isImg = recMessageItem.isImg;
        isGif = recMessageItem.isGif;
        syncFlag = recMessageItem.syncFlag;
        isMiddle = recMessageItem.isMiddle;
        localPath = recMessageItem.localPath;

        // Skipping the parse on null keeps every copied reply field as received.
        if (paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (!TextUtils.isEmpty(paramJson) && !TextUtils.equals("null", paramJson)) {
            try {
                JSONObject json = new JSONObject(paramJson);
                // Parsed keys win over the copies even when absent, because optString then yields
                // an empty string.
                replyMsgId = json.optString("replyMsgId");
                replyPersonName = json.optString("replyPersonName");
                replySummary = json.optString("replySummary");
                // Default 1 applies when replyType is missing or not numeric; notifyType has no
                // default, so it falls to 0.
                replyType = json.optInt("replyType", 1);
                replyTitle = json.optString("replyTitle");
                replyImgUrl = json.optString("replyImgUrl");
                replyURI = json.optString("replyURI");
                notifyType = json.optInt("notifyType");
                notifyToAll = json.optBoolean("notifyToAll");
                notifyDesc = json.optString("notifyDesc");
                forwardPersonName = json.optString("forwardPersonName");
                forwardSendTime = json.optString("forwardSendTime");
                forwardGroupName = json.optString("forwardGroupName");
            } catch (JSONException e) {
                // Bad JSON fails at the JSONObject constructor, before the first assignment, so
                // nothing copied is lost; the trace is printed and construction goes on.
                e.printStackTrace();
            }
        }
    }
}

/*
 * Builds a reply-to-image message. The constructor copies the received item's base, reply, notify
 * and local fields one by one. When paramJson is present, parseParam then replaces the reply and
 * notify fields with values read from that JSON and adds the forward fields. Fields missing from
 * the JSON still overwrite the copies, with empty strings, zero or false.
 */
package com.galvonex.im.chat.entity.replyMsg;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.im.chat.entity.TextMsgEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：回复图片
 */
public class ReplyImageMsgEntity extends TextMsgEntity {

    public ReplyImageMsgEntity(RecMessageItem recMessageItem) {
        // Starts from an empty parent and copies each field by hand instead of passing the item
        // up.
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

        // Null paramJson keeps the copied values; parseParam itself also skips empty text and the
        // string null.
        if (paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (!TextUtils.isEmpty(paramJson) && !TextUtils.equals("null", paramJson)) {
            try {
                JSONObject json = new JSONObject(paramJson);
                // On well-formed JSON each key overwrites the copied value, so a missing
                // replyMsgId becomes an empty string rather than the value from the received item.
                replyMsgId = json.optString("replyMsgId");
                replyPersonName = json.optString("replyPersonName");
                replySummary = json.optString("replySummary");
                // A missing replyType becomes 1, while a missing notifyType below becomes 0 and a
                // missing notifyToAll becomes false.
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
                // Malformed text throws from the JSONObject constructor before any field is set,
                // so the copied values survive.
                e.printStackTrace();
            }
        }
    }
}

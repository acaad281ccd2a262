/*
 * Holds an event chat message, such as a withdrawal notice. It is built from a generic
 * RecMessageItem by copying its common fields. When paramJson is non-null, it then reads the event
 * type and the withdrawn message's id and type out of that JSON.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种事件消息
 */
public class EventMsgEntity extends RecMessageItem {

    public String withdrawMsgType; //被撤回的那条消息的类型
    public String withdrawMsgId; //被撤回的那条消息的id

    public EventMsgEntity() {
    }

    public EventMsgEntity(RecMessageItem item) {
        this.content = item.content;
        this.direction = item.direction;
        this.fromClientId = item.fromClientId;
        this.fromUserId = item.fromUserId;
        this.msgId = item.msgId;
        this.msgLen = item.msgLen;
        this.msgType = item.msgType;
        this.nickname = item.nickname;
        this.sendTime = item.sendTime;
        this.sourceMsgId = item.sourceMsgId;
        this.status = item.status;
        this.paramJson = item.paramJson;
        this.ftype = item.ftype;
        this.notifyDesc = item.notifyDesc;
        this.notifyType = item.notifyType;
        this.notifyStatus = item.notifyStatus;
        this.important = item.important;
        this.unReadUserCount = item.unReadUserCount;
        this.clientMsgId = item.clientMsgId;
        this.groupId = item.groupId;
        this.isImg = item.isImg;
        this.isGif = item.isGif;
        this.syncFlag = item.syncFlag;
        this.isMiddle = item.isMiddle;
        this.localPath = item.localPath;
        if (this.paramJson != null) {
            parseParam();
        }
    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            // If the JSON cannot be parsed, the exception is printed and all three fields keep
            // their previous values.
            JSONObject dataObj = new JSONObject(paramJson);
            // Writes the inherited type field, which the constructor does not copy, so the event's
            // kind comes only from the JSON key "type". A missing key yields an empty string.
            type = dataObj.optString("type");
            withdrawMsgType = dataObj.optString("withdrawMsgType");
            withdrawMsgId = dataObj.optString("withdrawMsgId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Holds a red-packet chat message built from a RecMessageItem. The common fields are copied, then
 * parseParam reads the note, id, type and sender open id from paramJson when it is non-null.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息
 */
public class JrmfRpMsgEntity extends RecMessageItem {


    public String redMessage;// 红包备注信息；

    public String redId;// 红包id
    public String rpSenderOpenId;

    /**
     * Set to 0 when the JSON has no "redType" key, which is optInt's default.
     */
    public int redType;// 红包类型

    public JrmfRpMsgEntity() {
    }

    public JrmfRpMsgEntity(RecMessageItem item) {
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
        // Empty text or the literal "null" leaves all four fields untouched.
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            // If paramJson is not valid JSON, nothing is assigned and the exception is only
            // printed.
            JSONObject dataObj = new JSONObject(paramJson);
            redMessage = dataObj.optString("redMessage");
            redId = dataObj.optString("redId");
            redType = dataObj.optInt("redType");
            // Read from "senderOpenId", a key whose name differs from the field's.
            rpSenderOpenId = dataObj.optString("senderOpenId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

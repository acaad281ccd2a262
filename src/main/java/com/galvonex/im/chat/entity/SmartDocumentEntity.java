/*
 * Holds a smart-document template message. The copy constructor takes the common fields of a
 * RecMessageItem. When paramJson is non-null, parseParam fills the title, light app id, thumbnail
 * URL, web page URL and app name from it.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能文档模板消息
 */
public class SmartDocumentEntity extends RecMessageItem {
    public String title;
    public String lightAppId;
    public String thumbUrl;
    public String webpageUrl;
    public String appName;

    /**
     * Leaves every field at its default; paramJson must be set and parseParam called before the
     * card fields are filled.
     */
    public SmartDocumentEntity() {
    }

    public SmartDocumentEntity(RecMessageItem item) {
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
        // Empty text or the literal "null" returns early, leaving all five fields as they were.
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            // Missing keys give empty strings rather than null. Invalid JSON throws here and sets
            // nothing.
            JSONObject dataObj = new JSONObject(paramJson);
            thumbUrl = dataObj.optString("thumbUrl");
            title = dataObj.optString("title");
            lightAppId = dataObj.optString("lightAppId");
            webpageUrl = dataObj.optString("webpageUrl");
            appName = dataObj.optString("appName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

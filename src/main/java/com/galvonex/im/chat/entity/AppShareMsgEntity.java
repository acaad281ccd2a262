/*
 * Holds a shared-app chat message. The copy constructor takes every common field from a generic
 * RecMessageItem and, when paramJson is non-null, calls parseParam to unpack that JSON into the
 * public fields declared here. parseParam can also be called on its own after paramJson is set.
 * Each call that gets past the guard and parses the JSON overwrites all thirteen fields, and
 * missing keys become empty strings or 0.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享消息
 */
public class AppShareMsgEntity extends RecMessageItem {
    /**
     * Taken from the JSON key "content" and kept apart, so the inherited content field copied from
     * the source item is not overwritten.
     */
    public String appParamContent;
    public String appName;
    public String title;
    public String lightAppId;
    public String thumbUrl;
    public String pubAccId;
    public String webpageUrl;
    public int unreadMonitor;
    public String primaryContent;
    public String contentUrl; //长文类型的路由地址
    public String actionName; //action按钮名字
    public String actionUrl; //action按钮路由地址
    public int customStyle;

    public AppShareMsgEntity() {
    }

    /**
     * Only a null paramJson is filtered here. An empty string or the text "null" still reaches
     * parseParam, which returns at once and leaves the parsed fields at their defaults.
     */
    public AppShareMsgEntity(RecMessageItem item) {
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
            // A malformed string makes this constructor throw before any field is assigned, so
            // earlier values remain and the exception is only printed.
            JSONObject dataObj = new JSONObject(paramJson);
            appParamContent = dataObj.optString("content");
            appName = dataObj.optString("appName");
            title = dataObj.optString("title");
            lightAppId = dataObj.optString("lightAppId");
            thumbUrl = dataObj.optString("thumbUrl");
            pubAccId = dataObj.optString("pubAccId");
            // The explicit 0 matches optInt's own default; customStyle below also gets 0 when its
            // key is absent.
            unreadMonitor = dataObj.optInt("unreadMonitor", 0);
            webpageUrl = dataObj.optString("webpageUrl");
            primaryContent = dataObj.optString("primaryContent");
            customStyle = dataObj.optInt("customStyle");
            contentUrl = dataObj.optString("contentUrl");
            actionName = dataObj.optString("actionName");
            actionUrl = dataObj.optString("actionUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

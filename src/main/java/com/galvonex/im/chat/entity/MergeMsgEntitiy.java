/*
 * Holds a merged chat message and is built only from a RecMessageItem, since there is no
 * no-argument constructor. The common fields are copied, then parseParam reads the merge id, title
 * and content from paramJson.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合并消息类型
 *
 */
public class MergeMsgEntitiy extends RecMessageItem {

    public String mergeId;
    public String title;
    public String mergeContent;

    /**
     * Only a null paramJson is filtered here. An empty or "null" string reaches parseParam, which
     * returns without setting anything.
     */
    public MergeMsgEntitiy(RecMessageItem item) {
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
            // A malformed string throws here, before any field is set.
            JSONObject dataObj = new JSONObject(paramJson);
            mergeId = dataObj.optString("mergeId");
            title = dataObj.optString("title");
            // The JSON "content" goes into mergeContent, so the inherited content copied from the
            // item stays as it was.
            mergeContent = dataObj.optString("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

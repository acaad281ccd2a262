/*
 * Holds an image chat message. The file fields come from FileMsgEntity, and this class adds pixel
 * dimensions and an app name read from the same paramJson. Its parseParam runs the file parse
 * first, then its own.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *  图片消息
 *
 */
public class ImageMsgEntity extends FileMsgEntity {

    public int width;
    public int height;
    public String appName;

    public ImageMsgEntity() {
    }

    public ImageMsgEntity(RecMessageItem item) {
        // super(item) already copies the fields. Because parseParam dispatches to the override
        // below, it also already parses everything, so the copy and parse that follow repeat the
        // same work with the same values.
        super(item);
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
        // Fills the inherited file fields. The parent applies the same empty and "null" guard, so
        // both parses either skip or run together.
        super.parseParam();
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            JSONObject paramObj = new JSONObject(paramJson);
            // A missing width or height becomes 0.
            width = paramObj.optInt("width");
            height = paramObj.optInt("height");
            appName = paramObj.optString("appName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Wraps a received traceless message. The constructor copies the base fields and calls parseParam,
 * which reads the inner message's type code and content from paramJson into oriMsgType and
 * oriContent. isTracelessImage then tests that inner type code.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TracelessMsgEntity extends RecMessageItem {
    public String oriContent;
	public int oriMsgType;

	public TracelessMsgEntity(RecMessageItem recMessageItem) {
        this.content = recMessageItem.content;
        this.direction = recMessageItem.direction;
        this.fromClientId = recMessageItem.fromClientId;
        this.fromUserId = recMessageItem.fromUserId;
        this.msgId = recMessageItem.msgId;
        this.msgLen = recMessageItem.msgLen;
        this.msgType = recMessageItem.msgType;
        this.nickname = recMessageItem.nickname;
        this.sendTime = recMessageItem.sendTime;
        this.sourceMsgId = recMessageItem.sourceMsgId;
        this.status = recMessageItem.status;
        this.paramJson = recMessageItem.paramJson;
        this.ftype = recMessageItem.ftype;

        this.notifyDesc = recMessageItem.notifyDesc;
        this.notifyType = recMessageItem.notifyType;
        this.notifyStatus = recMessageItem.notifyStatus;

        this.important = recMessageItem.important;
        this.unReadUserCount = recMessageItem.unReadUserCount;
        this.clientMsgId = recMessageItem.clientMsgId;
        this.groupId = recMessageItem.groupId;
        this.isImg = recMessageItem.isImg;
        this.isGif = recMessageItem.isGif;
        this.syncFlag = recMessageItem.syncFlag;
        this.isMiddle = recMessageItem.isMiddle;
        this.localPath = recMessageItem.localPath;

        if (this.paramJson != null)
            this.parseParam();
    }

    public boolean isTracelessImage(){
    	// Returns true only for inner type code 4; when paramJson was never parsed, oriMsgType
    	// stays 0, giving false.
    	return oriMsgType == 4;
    }

    @Override
	public void parseParam() {
		if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(paramJson);
			// An absent msgType key gives 0 and an absent content key an empty string; invalid
			// JSON is logged and leaves both unset.
			oriMsgType = jsonObject.optInt("msgType");
			oriContent = jsonObject.optString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

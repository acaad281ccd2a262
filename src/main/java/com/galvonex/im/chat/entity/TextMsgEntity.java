/*
 * Wraps a received text message, adding reply, mention and forward details from paramJson and
 * building the strings shown for it. The copying constructor takes the base, reply and translation
 * fields from the source and runs parseParam in between. The two display methods branch on
 * isReplyMsg, which depends on the replyMsgId that parseParam sets.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMsgEntity extends RecMessageItem {

    public String forwardPersonName;
    public String forwardSendTime;
    public String forwardGroupName;
    public boolean notifyToAll;
    public int width;
    public int height;

    /**
     * Leaves every field at its default; nothing is parsed until parseParam is called.
     */
    public TextMsgEntity() {
    }

    public TextMsgEntity(RecMessageItem recMessageItem) {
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
        // These reply values are provisional. A non-empty paramJson makes parseParam overwrite
        // them, with an empty string or replyType 1 wherever the JSON lacks the key.
        this.replyMsgId = recMessageItem.replyMsgId;
        this.replyPersonName = recMessageItem.replyPersonName;
        this.replySummary = recMessageItem.replySummary;
        this.replyType = recMessageItem.replyType;
        this.replyTitle = recMessageItem.replyTitle;
        this.replyImgUrl = recMessageItem.replyImgUrl;
        this.replyURI = recMessageItem.replyURI;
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
        // This is copied from the source here, whereas the system and text-link entities force it
        // to true.
        this.isMiddle = recMessageItem.isMiddle;
        this.localPath = recMessageItem.localPath;

        if (this.paramJson != null)
            this.parseParam();

        // These are copied after parsing; parseParam does not touch the translation fields.
        this.translationState = recMessageItem.translationState;
        this.translation = recMessageItem.translation;
        this.translationExtra = recMessageItem.translationExtra;
    }

    @Override
    public String getMsgContentForShowing() {
        // For a reply with replyPersonName Ann and content ok, this returns 回复@Ann : ok; a message
        // that is not a reply gets content unchanged.
        if (isReplyMsg()) {
            StringBuilder sb = new StringBuilder();
            if (replyPersonName == null) {
                // A missing name is replaced by ** and stored in the field, so later calls and
                // getMsgReplyForShowing also see **.
                replyPersonName = "**";
            }
            if (replyPersonName != null) {
                sb.append("回复@");
                sb.append(replyPersonName);
                sb.append(" : ");
            }
            sb.append(content);
            return sb.toString();
        } else {
            return content;
        }
    }

    @Override
    public String getMsgReplyForShowing() {
        if (isReplyMsg()) {
            StringBuilder sb = new StringBuilder();
            if (replyPersonName == null) {
                replyPersonName = "**";
            }
            if (replyPersonName != null) {
                sb.append(replyPersonName);
                sb.append(" : ");
            }
            if (replySummary != null) {
                // Only newline characters are removed: a summary of a, a line break, then b, with
                // name Ann, gives Ann : ab. A null summary leaves just the name and separator.
                sb.append(replySummary.replaceAll("\\n", ""));
            }
            return sb.toString();
        } else {
            return content;
        }
    }

    @Override
    public boolean isReplyMsg() {
        // Null and empty both count as not a reply, so a parsed message without a replyMsgId key
        // is not a reply.
        return !TextUtils.isEmpty(replyMsgId);
    }

    @Override
    public void parseParam() {
        if (TextUtils.isEmpty(paramJson) || TextUtils.equals("null", paramJson)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(paramJson);
            replyMsgId = jsonObject.optString("replyMsgId");
            replyPersonName = jsonObject.optString("replyPersonName");
            replySummary = jsonObject.optString("replySummary");
            // This defaults to 1, not 0, when the key is absent.
            replyType = jsonObject.optInt("replyType", 1);
            replyTitle = jsonObject.optString("replyTitle");
            replyImgUrl = jsonObject.optString("replyImgUrl");
            replyURI = jsonObject.optString("replyURI");
            // These overwrite the copied notifyType and notifyDesc; absent keys give 0 and an
            // empty string.
            notifyType = jsonObject.optInt("notifyType");
            notifyToAll = jsonObject.optBoolean("notifyToAll");
            notifyDesc = jsonObject.optString("notifyDesc");
            forwardPersonName = jsonObject.optString("forwardPersonName");
            forwardSendTime = jsonObject.optString("forwardSendTime");
            forwardGroupName = jsonObject.optString("forwardGroupName");

            // Absent width or height keys give 0.
            width = jsonObject.optInt("width");
            height = jsonObject.optInt("height");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

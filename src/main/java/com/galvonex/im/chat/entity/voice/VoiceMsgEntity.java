/*
 * Represents a voice message that may carry speech-recognised text. The constructor copies the
 * received item's base, notify and local fields, and parseParam then reads the recognised text and
 * its edited flag from paramJson. isCanFix combines those two values with file, direction, time
 * and team checks to decide whether the text may still be corrected.
 */
package com.galvonex.im.chat.entity.voice;

import android.text.TextUtils;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.TeamCache;
import com.dornemex.eas.eclite.message.MessageFileHelper;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceMsgEntity extends RecMessageItem {
    public String recognizedText; // 语音识别后的文本
    /**
     * 语音识别后的文本是否编辑过
     */
    public boolean recognizedTextIsFixed;

    public VoiceMsgEntity() {
    }

    /**
     * Copies no reply fields; only the base, notify and local fields of the item come across.
     */
    public VoiceMsgEntity(RecMessageItem recMessageItem) {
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

        if (paramJson != null) {
            parseParam();
        }
    }

    /**
     * Returns true only when every check passes, in this order: the voice file exists at the path
     * MessageFileHelper gives for msgId, isLeftShow is false, the message is still inside the
     * withdraw window for the configured timeout, voice transfer is enabled for the team,
     * recognizedText is non-empty, and the text has not been edited yet.
     */
    public boolean isCanFix() {
        File file = new File(MessageFileHelper.getLocalPath(msgId));
        if (!file.exists()) {
            return false;
        }
        if (isLeftShow()) {
            return false;
        }

        if (!MessageUtils.ifMsgCanWithdraw(this, ConfigHelper.getConfiguredTimeout())) {
            return false;
        }
        if (!TeamCache.isVoiceTransferEnabled()) {
            return false;
        }
        if (TextUtils.isEmpty(recognizedText)) {
            return false;
        }
        if (recognizedTextIsFixed) {
            return false;
        }
        return true;
    }

    @Override
    public void parseParam() {
        if (!TextUtils.isEmpty(paramJson) && !TextUtils.equals("null", paramJson)) {
            try {
                JSONObject json = new JSONObject(paramJson);
                // A missing key gives an empty string, which makes isCanFix return false.
                recognizedText = json.optString("recognizedText");
                recognizedTextIsFixed = json.optBoolean("recognizedTextIsFixed");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

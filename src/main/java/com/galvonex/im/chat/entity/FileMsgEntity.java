/*
 * Holds a file chat message and serves as the base for image messages. The copy constructor takes
 * the common fields of a RecMessageItem, then parseParam reads file metadata from paramJson into
 * the fields below. A subclass that overrides parseParam is reached from this constructor too,
 * because the call dispatches to the override. isOriginalEmoji reads the parsed emojiType.
 */
package com.galvonex.im.chat.entity;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.RecMessageItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件消息
 */
public class FileMsgEntity extends RecMessageItem {

    /**
     * Read from the JSON boolean "isEncrypted"; it is false when the key is absent.
     */
    public boolean isEncrypted;

    /**
     * 文件id
     **/
    public String fileId;

    /**
     * 文件名
     **/
    public String name;

    /**
     * 上传日期
     **/
    public String uploadDate;

    /**
     * 文件后缀
     **/
    public String ext;

    /**
     * 文件大小
     **/
    public String size;

    /**
     * 预览图ID
     **/
    public String previewId;

    /**
     * 预览类型
     **/
    public String emojiType;

    /**
     * 文件夹id
     **/
    public String folderId;

    /**
     * 文件夹名字
     **/
    public String folderName;

    /**
     * 原图
     */
    @Override
    public boolean isOriginalEmoji() {
        // The match ignores case, so "Original" also matches. A null or empty emojiType, as before
        // parsing, returns false.
        return "original".equalsIgnoreCase(emojiType);
    }

    public FileMsgEntity() {
    }

    public FileMsgEntity(RecMessageItem item) {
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
            JSONObject paramObj = new JSONObject(paramJson);
            isEncrypted = paramObj.optBoolean("isEncrypted");
            // This is the only key here in snake case, so a payload that sends "fileId" leaves the
            // field empty.
            fileId = paramObj.optString("file_id");
            name = paramObj.optString("name");
            uploadDate = paramObj.optString("uploadDate");
            ext = paramObj.optString("ext");
            // Kept as the raw JSON string, with no unit conversion or numeric check.
            size = paramObj.optString("size");
            previewId = paramObj.optString("previewId");
            emojiType = paramObj.optString("emojiType");
            folderId = paramObj.optString("folderId");
            folderName = paramObj.optString("folderName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package com.melvenix.android.domain;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A file attached to a status or comment: its id, name, download and thumbnail URLs, and for
 * voice clips the length in seconds.
 */
public class Attachment implements Serializable {

    private String fileId;
    private String fileName;
    private String url;
    private String thumbUrl;
    private int fileTime;

    public Attachment() {
    }

    /** From the server's attachment JSON; missing fields stay empty. */
    public Attachment(JSONObject json) {
        if (json == null) {
            return;
        }
        fileId = json.optString("fileId", json.optString("id", ""));
        fileName = json.optString("fileName", json.optString("name", ""));
        url = json.optString("url", "");
        thumbUrl = json.optString("thumbUrl", "");
        fileTime = json.optInt("fileTime", 0);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName == null ? "" : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getFileTime() {
        return fileTime;
    }

    public void setFileTime(int fileTime) {
        this.fileTime = fileTime;
    }
}

package com.melvenix.android.domain;

import com.galvonex.domain.ExtIdInfo;
import com.google.gson.Gson;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.utils.helper.YzjRemoteUrlAssembler;

import java.io.Serializable;
import java.util.List;

/**
 * A document in the app's file service or a chat attachment: ids, name, type, size, owner, and
 * where it is kept. Stored as its JSON text (toJson / new KdFileInfo(json)).
 */
public class KdFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileId;
    private String tpFileId;
    private String fileName;
    private String fileExt;
    private long fileLength;
    private String uploadDate;
    private String ownerId;
    private String ownerName;
    private String groupId;
    private String msgId;
    private String md5;
    private String downloadUrl;
    private String previewUrl;
    private String cookie;
    private String fileType;
    private String folderId;
    private String folderName;
    private String appId;
    private String lappName;
    private String ssid;
    private boolean encrypted;
    private boolean readOnly;
    private boolean folder;
    private boolean isImg;
    private boolean smartDoc;
    private boolean thirdPartFile;
    private boolean belongKingdeeFile;
    private YunFileBean yunFile;
    private List<ExtIdInfo> extIds;
    private FileDetail fileDetail;

    public KdFileInfo() {
    }

    public KdFileInfo(String fileId, String fileName, String fileExt, long fileLength, String uploadDate) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileExt = fileExt;
        this.fileLength = fileLength;
        this.uploadDate = uploadDate;
    }

    /** From the JSON text that toJson wrote; empty when the text is null or not JSON. */
    public KdFileInfo(String json) {
        if (json == null) {
            return;
        }
        try {
            KdFileInfo o = new Gson().fromJson(json, KdFileInfo.class);
            if (o != null) {
                copyFrom(o);
            }
        } catch (RuntimeException ignored) {
            // left empty
        }
    }

    /** From a file-service list entry. */
    public KdFileInfo(FileInfo fi) {
        this.fileId = fi.fileId;
        this.tpFileId = fi.tpFileId;
        this.fileName = fi.fileName;
        this.fileExt = fi.fileExt;
        this.fileLength = fi.length;
        this.uploadDate = fi.uploadTime;
        this.md5 = fi.md5;
        this.ownerId = fi.ownerId != null ? fi.ownerId : fi.userId;
        this.ownerName = fi.ownerName != null ? fi.ownerName : fi.userName;
        this.readOnly = fi.isReadOnly;
        this.folder = fi.isDir;
        this.encrypted = fi.isEncrypted;
        this.folderId = fi.folderId;
        this.folderName = fi.folderName;
        this.msgId = fi.messageId;
    }

    private void copyFrom(KdFileInfo o) {
        fileId = o.fileId;
        tpFileId = o.tpFileId;
        fileName = o.fileName;
        fileExt = o.fileExt;
        fileLength = o.fileLength;
        uploadDate = o.uploadDate;
        ownerId = o.ownerId;
        ownerName = o.ownerName;
        groupId = o.groupId;
        msgId = o.msgId;
        md5 = o.md5;
        downloadUrl = o.downloadUrl;
        previewUrl = o.previewUrl;
        cookie = o.cookie;
        fileType = o.fileType;
        folderId = o.folderId;
        folderName = o.folderName;
        appId = o.appId;
        lappName = o.lappName;
        ssid = o.ssid;
        encrypted = o.encrypted;
        readOnly = o.readOnly;
        folder = o.folder;
        isImg = o.isImg;
        smartDoc = o.smartDoc;
        thirdPartFile = o.thirdPartFile;
        belongKingdeeFile = o.belongKingdeeFile;
        yunFile = o.yunFile;
        extIds = o.extIds;
        fileDetail = o.fileDetail;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getTpFileId() {
        return tpFileId;
    }

    public void setTpFileId(String tpFileId) {
        this.tpFileId = tpFileId;
    }

    /** The third-party file id when there is one, else the file id; never null. */
    public String getTpOrFileId() {
        if (tpFileId != null && tpFileId.length() > 0) {
            return tpFileId;
        }
        return fileId == null ? "" : fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        this.fileName = name;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /** The file's download address on the doc service, unless one was set. */
    public String getDownloadUrl() {
        if (downloadUrl != null) {
            return downloadUrl;
        }
        return YzjRemoteUrlAssembler.buildDownloadUrl(getFileId(), YzjRemoteUrlAssembler.DownloadType.NONE);
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** The preview page of the file on the doc service, unless one was set. */
    public String getPreviewUrl() {
        if (previewUrl != null) {
            return previewUrl;
        }
        return UrlUtils.getDocServiceUrl("/docrest/file/preview?fileId=" + getTpOrFileId());
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLappName() {
        return lappName;
    }

    public String getSSID() {
        return ssid;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setFileOnlyRead(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isImg() {
        return isImg;
    }

    public void setIsImg(boolean isImg) {
        this.isImg = isImg;
    }

    public boolean isSmartDoc() {
        return smartDoc;
    }

    public boolean isThirdPartFile() {
        return thirdPartFile;
    }

    public boolean isBelongKingdeeFile() {
        return belongKingdeeFile;
    }

    public boolean isYunFile() {
        return yunFile != null;
    }

    public YunFileBean getYunFile() {
        return yunFile;
    }

    public void setYunFile(YunFileBean yunFile) {
        this.yunFile = yunFile;
    }

    public List<ExtIdInfo> getExtIds() {
        return extIds;
    }

    /** Takes the server's detail: keeps it and copies the fields it carries onto this file. */
    public void updateFileDetail(FileDetail detail) {
        if (detail == null) {
            return;
        }
        fileDetail = detail;
        if (detail.fileId != null) fileId = detail.fileId;
        if (detail.fileName != null) fileName = detail.fileName;
        if (detail.fileExt != null) fileExt = detail.fileExt;
        if (detail.ownerId != null) ownerId = detail.ownerId;
        if (detail.lappName != null) lappName = detail.lappName;
        if (detail.previewURL != null) previewUrl = detail.previewURL;
        if (detail.fileLength > 0) fileLength = detail.fileLength;
        encrypted = detail.isEncrypted;
    }

    public FileDetail getFileDetail() {
        return fileDetail;
    }

    /** This file as a file-service entry, for requests that send file lists. */
    public FileInfo getFileInfo() {
        FileInfo fi = new FileInfo();
        fi.fileId = fileId;
        fi.tpFileId = tpFileId;
        fi.fileName = fileName;
        fi.fileExt = fileExt;
        fi.length = fileLength;
        fi.uploadTime = uploadDate;
        fi.md5 = md5;
        fi.ownerId = ownerId;
        fi.ownerName = ownerName;
        fi.isReadOnly = readOnly;
        fi.isDir = folder;
        fi.isEncrypted = encrypted;
        fi.folderId = folderId;
        fi.folderName = folderName;
        fi.messageId = msgId;
        return fi;
    }
}

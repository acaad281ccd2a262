/*
 * Abstract base for a download request: it holds mutable settings (URL, target directory and name,
 * checksum string, size, restart flag, headers, part count, speed mode) and a cancel flag, and
 * leaves state to subclasses through getState and setState. It declares raw Comparable without
 * implementing compareTo, so each concrete subclass supplies the ordering.
 */
package com.downloader.request;

import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public abstract class DownloadRequest implements Comparable {
    /**
     * String settings default to empty strings, not null, so toString and getFullPath show empty
     * text unless a setter passes null.
     */
    private String downloadUrl = "";
    private String filePath = "";
    private String fileName = "";
    private String md5 = "";
    private long fileSize = 0;
    private boolean reStart = false;
    private boolean useHeadTypeToGetSize = false;
    private int speedMode = 3;
    /**
     * Null by default; toString prints empty text for a null map.
     */
    private Map<String,String> headers = null;
    private int multiple = 1;

    /**
     * Set by cancel() and never cleared; DownloadThread drops a canceled task when it takes it
     * from the queue.
     */
    private boolean mCanceled = false;

    public DownloadRequest(){

    }
    /**
     * Copies the settings through the getters, so an empty source path is first replaced with the
     * default directory in the source too. The headers map reference is shared, not copied, and
     * the cancel flag and subclass state start fresh.
     */
    public DownloadRequest(DownloadRequest request){
        this.downloadUrl = request.getDownloadUrl();
        this.filePath = request.getFilePath();
        this.fileName = request.getFileName();
        this.md5 = request.getMd5();
        this.fileSize = request.getFileSize();
        this.reStart = request.isReStart();
        this.multiple = request.getMultiple();
        this.headers = request.getHeaders();
        this.speedMode = request.getSpeedMode();
        this.useHeadTypeToGetSize = request.isUseHeadTypeToGetSize();
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Mark this request as canceled.
     */
    public void cancel() {
        mCanceled = true;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public abstract int getState();

    public boolean isUseHeadTypeToGetSize() {
        return useHeadTypeToGetSize;
    }

    /**
     * 未设置路径时使用默认下载目录
     */
    public String getFilePath() {
        // An empty or null path is replaced by the default directory and written back into the
        // field, so later reads of the field see it.
        if(TextUtils.isEmpty(filePath)){
            filePath = com.a.a.a.download.DownloadRequest.DOWNLOAD_DIR;
        }
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFullPath() {
        // Reads the field directly: with filePath "" and fileName "a.bin", and getFilePath never
        // called, the result is File.separator followed by "a.bin".
        return filePath + File.separator + fileName;
    }

    public String getMd5() {
        return md5;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isReStart() {
        return reStart;
    }


    public int getMultiple() {
        return multiple;
    }

    /** 1: one connection; more: the file comes in parts at once (the server accepts byte ranges). */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public int getSpeedMode() {
        return speedMode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public abstract void setState(int state);
    public void setReStart(boolean reStart) {
        this.reStart = reStart;
    }


    @Override
    public String toString() {
        // Reads fields directly, so an unset path appears empty here rather than as the default
        // directory.
        StringBuilder sb = new StringBuilder();
        sb.append("Request:[");
        sb.append(" DownloadUrl: ").
                append(downloadUrl).
                append(" DownloadFilePath: ").
                append(filePath).
                append(" DownloadFileName: ").
                append(fileName).
                append(" DownloadMd5: ").
                append(md5).
                append(" DownloadFileSize: ").
                append(fileSize).
                append(" DownloadReStart: ").
                append(reStart).
                append(" DownloadMultiple: ").
                append(multiple).
                append(" DownloadHeaders: ").
                append(headers == null ? "" : headers.toString()).
                append(" DownloadSpeedMode: ").
                append(speedMode).
                append(" DownloadIsUseHeadTypeToGetSize: ").
                append(useHeadTypeToGetSize);
        sb.append("]");
        return sb.toString();
    }
}

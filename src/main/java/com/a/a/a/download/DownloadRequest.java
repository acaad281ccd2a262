/*
 * Extends the library's download request with a prepare-stage status code and a PrepareListener,
 * so the worker can read the outcome once preparation ends. setState logs every change through
 * ResultMessages before storing it.
 */
package com.a.a.a.download;

import android.os.Environment;

import com.lorvitor.base.util.TimingLog;
import com.downloader.library.request.event.ResultMessages;
import com.downloader.library.request.event.DownloadListeners.PrepareListener;

/**
 * Prepare 阶段的请求，保存准备结果状态与监听信息
 */
public class DownloadRequest extends com.downloader.request.DownloadRequest {
    /**
     * Built once at class load by appending a fixed subpath to the external storage root.
     */
    public static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/lorvitor/downloadfile";

    private PrepareListener info = null;

    /**
     * Starts at 1, the same value accept sets when preparation succeeds.
     */
    public int mState = 1;

    public DownloadRequest() {
    }

    public DownloadRequest(com.downloader.request.DownloadRequest request) {
        super(request);
    }

    public void setInfo(PrepareListener info) {
        this.info = info;
    }

    /**
     * Returns 0 for every pair, so any ordering that uses compareTo treats all requests as equal.
     */
    public int compareTask(com.downloader.request.DownloadRequest other) {
        return 0;
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException if other is not a com.downloader DownloadRequest.
        return compareTask((com.downloader.request.DownloadRequest) other);
    }

    @Override
    public int getState() {
        return mState;
    }

    public PrepareListener getInfo() {
        return info;
    }

    @Override
    public void setState(int state) {
        TimingLog.log("request(Prepare) 设置状态: " + ResultMessages.describeResult(state));
        this.mState = state;
    }
}

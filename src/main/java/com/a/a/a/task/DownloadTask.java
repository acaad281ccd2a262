/*
 * A whole-file download request that carries a FileListener for its result and its own state code,
 * starting at 1.
 */
package com.a.a.a.task;

import com.downloader.request.DownloadRequest;
import com.downloader.library.request.event.DownloadListeners.FileListener;

public class DownloadTask extends DownloadRequest {

    private FileListener callback = null;

    public DownloadTask() {
    }

    public DownloadTask(DownloadRequest req) {
        super(req);
    }

    public void setCallback(FileListener callback) {
        this.callback = callback;
    }

    /**
     * Returns 0 for any request, so compareTo never ranks one task ahead of another.
     */
    public int compareTask(DownloadRequest downloadFileRequest) {
        return 0;
    }

    @Override
    public int compareTo(Object o) {
        return compareTask((DownloadRequest) o);
    }

    @Override
    public int getState() {
        return mState;
    }

    public FileListener getCallback() {
        return callback;
    }

    public int mState = 1;

    @Override
    public void setState(int state) {
        mState = state;
    }
}

/*
 * Callbacks for one download's progress states, failure code and final state, each keyed by its
 * URL.
 */
package com.downloader.library.api;

public interface DownloadStatusListener {
    void onProgress(String downloadUrl, int state, long progress, long size);

    void onFailed(String downloadUrl, int errstate);

    void onFinished(String downloadUrl, int state);
}

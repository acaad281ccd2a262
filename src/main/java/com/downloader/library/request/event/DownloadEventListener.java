/*
 * Contract for routing a stage's outcome or progress to the matching DownloadListeners callback,
 * with the request passed alongside the listener to call. HandlerEventDispatcher implements it by
 * posting each call to an Android Handler. There a result of 1 picks the complete or success
 * method, and any other value is passed to the error method as the code.
 */
package com.downloader.library.request.event;

import com.downloader.request.DownloadRequest;

public interface DownloadEventListener {
    void notifyTaskResult(DownloadRequest request, DownloadListeners.TaskListener taskListener,
                          int result);

    void notifyTaskProgress(DownloadRequest request, DownloadListeners.TaskListener taskListener,
                            long downloaded, long total);

    void notifyFileResult(DownloadRequest request, DownloadListeners.FileListener fileListener,
                          int result);

    /**
     * offset names the segment; HandlerEventDispatcher delivers it to the listener as the segment
     * index.
     */
    void notifySegmentResult(DownloadRequest request, DownloadListeners.SegmentListener segmentListener,
                             int offset, int result);

    void notifySegmentProgress(DownloadRequest request, DownloadListeners.SegmentListener segmentListener,
                               int offset, long downloaded, long total);

    void notifyPrepareResult(DownloadRequest request, DownloadListeners.PrepareListener prepareListener,
                             int result);
}

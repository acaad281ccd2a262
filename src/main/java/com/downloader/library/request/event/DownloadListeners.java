/*
 * Groups the callback interfaces for the four download stages: prepare, whole download,
 * per-segment download and file handling. DownloadTask implements the prepare, task and file
 * listeners. HandlerEventDispatcher invokes all four on its Handler's thread, sending a request on
 * success and an error code on failure.
 */
package com.downloader.library.request.event;

import com.downloader.request.DownloadRequest;

public class DownloadListeners {
    public interface TaskListener {
        void onTaskError(int err);

        void onTaskProgress(long progress, long size);

        void onTaskComplete(DownloadRequest request);
    }

    public interface FileListener {
        void onFileError(int err);

        void onFileComplete(DownloadRequest request);
    }

    /**
     * The index lets one listener tell segments apart, since the same listener can receive
     * callbacks for several segments.
     */
    public interface SegmentListener {
        void onSegmentSuccess(int index, DownloadRequest request);

        void onSegmentProgress(int index, long progress, long size);

        void onSegmentError(int index, int err);
    }

    public interface PrepareListener {
        void onPrepareError(int err);

        void onPrepareComplete(DownloadRequest request);
    }
}

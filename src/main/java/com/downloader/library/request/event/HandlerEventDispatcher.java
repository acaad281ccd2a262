/*
 * Implements DownloadEventListener by wrapping each notification in a Runnable that is posted to
 * the Android Handler given at construction. Listener methods therefore run on that Handler's
 * thread, in the order they were posted, not on the caller's thread. Result notifications branch
 * on the code: 1 calls the complete or success method with the request, and any other value calls
 * the error method with that value. Progress notifications pass their counts through unchanged.
 * Every runnable skips the call when the request or the listener is null.
 */
package com.downloader.library.request.event;

import android.os.Handler;

import com.downloader.request.DownloadRequest;

import java.util.concurrent.Executor;

public class HandlerEventDispatcher implements DownloadEventListener {
    /**
     * Adapts the Handler to an Executor so that every notify method posts the same way.
     */
    private final Executor executor;

    /**
     * The handler is only used when a notification is posted, so a null handler throws at the
     * first notify call rather than here.
     */
    public HandlerEventDispatcher(final Handler handler) {
        executor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                handler.post(runnable);
            }
        };
    }

    @Override
    public void notifyTaskResult(DownloadRequest request, DownloadListeners.TaskListener listener,
                                 int result) {
        // The runnable stores the request reference, so the listener sees the request as it is
        // when the runnable runs, not as it was when posted.
        executor.execute(new TaskResultRunnable(request, listener, result));
    }

    @Override
    public void notifyTaskProgress(DownloadRequest request, DownloadListeners.TaskListener listener,
                                   long progress, long size) {
        executor.execute(new TaskProgressRunnable(request, listener, progress, size));
    }

    @Override
    public void notifyFileResult(DownloadRequest request, DownloadListeners.FileListener listener,
                                 int result) {
        executor.execute(new FileResultRunnable(request, listener, result));
    }

    @Override
    public void notifySegmentResult(DownloadRequest request, DownloadListeners.SegmentListener listener,
                                    int offset, int result) {
        executor.execute(new SegmentResultRunnable(request, listener, offset, result));
    }

    @Override
    public void notifySegmentProgress(DownloadRequest request, DownloadListeners.SegmentListener listener,
                                      int offset, long progress, long size) {
        executor.execute(new SegmentProgressRunnable(request, listener, offset, progress, size));
    }

    @Override
    public void notifyPrepareResult(DownloadRequest request, DownloadListeners.PrepareListener listener,
                                    int result) {
        executor.execute(new PrepareResultRunnable(request, listener, result));
    }

    /**
     * For example, result 1 calls onPrepareComplete(request), and result 11, named
     * RESULT_FAILED_PREPARE_GETSIZE in ResultMessages, calls onPrepareError(11).
     */
    private class PrepareResultRunnable implements Runnable {
        private final DownloadRequest request;
        private final DownloadListeners.PrepareListener listener;
        private final int result;

        private PrepareResultRunnable(DownloadRequest request, DownloadListeners.PrepareListener listener,
                                      int result) {
            this.request = request;
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            // A null request suppresses the error callback too, even though the error method never
            // receives the request.
            if (request != null && listener != null) {
                // a result of 1 means success
                if (result == 1) {
                    this.listener.onPrepareComplete(request);
                } else {
                    this.listener.onPrepareError(result);
                }
            }
        }
    }

    /**
     * The offset passed in is kept as mId and handed back as the segment index on both branches,
     * so the listener can match the outcome to its segment.
     */
    private class SegmentResultRunnable implements Runnable {
        private final DownloadRequest request;
        private final DownloadListeners.SegmentListener listener;
        private final int result;
        private final int mId;

        private SegmentResultRunnable(DownloadRequest request, DownloadListeners.SegmentListener listener,
                                      int offset, int result) {
            this.request = request;
            this.listener = listener;
            this.result = result;
            this.mId = offset;
        }

        @Override
        public void run() {
            if (request != null && listener != null) {
                // Any code other than 1 counts as a segment failure, including the stage codes 100
                // and 201 to 203.
                if (result == 1) {
                    this.listener.onSegmentSuccess(mId, request);
                } else {
                    this.listener.onSegmentError(mId, result);
                }
            }
        }
    }

    /**
     * Reports the whole download's outcome; in DownloadTask, completion starts the file stage and
     * failure reports onFailed.
     */
    private class TaskResultRunnable implements Runnable {
        private final DownloadRequest request;
        private final DownloadListeners.TaskListener listener;
        private final int result;

        private TaskResultRunnable(DownloadRequest request, DownloadListeners.TaskListener listener,
                                   int result) {
            this.request = request;
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            if (request != null && listener != null) {
                // For example, result 34, named RESULT_FAILED_DOWNLOAD_CANOT_GET_STREAM, arrives
                // as onTaskError(34).
                if (result == 1) {
                    this.listener.onTaskComplete(request);
                } else {
                    this.listener.onTaskError(result);
                }
            }
        }
    }

    /**
     * Reports the file stage's outcome; in DownloadTask, completion leads to onFinished on the
     * status listener.
     */
    private class FileResultRunnable implements Runnable {
        private final DownloadRequest request;
        private final DownloadListeners.FileListener listener;
        private final int result;

        private FileResultRunnable(DownloadRequest request, DownloadListeners.FileListener listener, int result) {
            this.request = request;
            this.listener = listener;
            this.result = result;
        }

        @Override
        public void run() {
            if (request != null && listener != null) {
                // A failure code such as 85, named RESULT_FAILED_FILE_CHECK_MD5_ERROR, is passed
                // to onFileError as is.
                if (result == 1) {
                    this.listener.onFileComplete(request);
                } else {
                    this.listener.onFileError(result);
                }
            }
        }
    }

    /**
     * Carries no result code, so nothing branches. For example, progress 512 and size 2048 become
     * onTaskProgress(512, 2048), which DownloadTask forwards with state 100.
     */
    private class TaskProgressRunnable implements Runnable {
        private final DownloadRequest request;
        private final DownloadListeners.TaskListener listener;
        private final long progress;
        private final long mTotalSize;

        private TaskProgressRunnable(DownloadRequest request, DownloadListeners.TaskListener listener,
                                     long progress, long size) {
            this.request = request;
            this.listener = listener;
            this.progress = progress;
            this.mTotalSize = size;
        }

        @Override
        public void run() {
            if (request != null && listener != null) {
                this.listener.onTaskProgress(progress, mTotalSize);
            }
        }
    }

    /**
     * The same as task progress, but it also carries the segment index, so each segment's counts
     * arrive separately.
     */
    private class SegmentProgressRunnable implements Runnable {
        private final DownloadRequest request;
        private final DownloadListeners.SegmentListener listener;
        private final long progress;
        private final long mTotalSize;
        private final int mId;

        private SegmentProgressRunnable(DownloadRequest request, DownloadListeners.SegmentListener listener,
                                        int offset, long progress, long size) {
            this.request = request;
            this.listener = listener;
            this.progress = progress;
            this.mTotalSize = size;
            this.mId = offset;
        }

        @Override
        public void run() {
            if (request != null && listener != null) {
                this.listener.onSegmentProgress(mId, progress, mTotalSize);
            }
        }
    }
}

/*
 * Builds up a DownloadRequest through chained setters, then takes it through three stages in a
 * fixed order: prepare, download, and file handling. start() enqueues the prepare worker on the
 * dispatcher it receives. Each stage's complete callback builds the next stage's worker on that
 * same dispatcher and first reports a state to the listener: 201, 202 or 203. A failure at any
 * stage reports onFailed with the error code. cancel() stops whichever workers exist and sets a
 * flag so that later completions do not start another stage. Setters must run before start(),
 * because the prepare worker is built from the request at that point.
 */
package com.downloader.library.api;

import com.downloader.request.DownloadDispatcher;
import com.downloader.request.DownloadRequest;
import com.downloader.library.request.event.DownloadListeners;
import com.downloader.library.request.event.ResultMessages;
import com.a.a.a.multi.MultiThreadManager;
import com.lorvitor.base.util.TimingLog;

import java.util.Map;

public class DownloadTask implements DownloadListeners.TaskListener, DownloadListeners.FileListener,
        DownloadListeners.PrepareListener {
    /**
     * Set by start(); the later stages enqueue on it, so the completion callbacks rely on start()
     * having run.
     */
    private DownloadDispatcher callback = null;
    /**
     * compareTo delegates to compareTask, which returns 0, so this request orders as equal to any
     * other request.
     */
    private DownloadRequest request = new DownloadRequest() {
        public int compareTask(DownloadRequest another) {
            return 0;
        }

        @Override
        public int compareTo(Object o) {
            return compareTask((DownloadRequest) o);
        }

        @Override
        public void setState(int state) {

        }

        @Override
        public int getState() {
            return 0;
        }
    };
    /**
     * The four worker fields stay null until their stage begins, which is why cancel() checks each
     * one before calling it.
     */
    private com.a.a.a.download.DownloadRequest prepareWorker = null;
    private com.downloader.task.DownloadTask singleWorker = null;
    private com.a.a.a.task.DownloadTask fileWorker = null;
    private MultiThreadManager segmentWorker = null;
    /**
     * Set only by cancel() and read only by the completion callbacks; the error callbacks do not
     * consult it.
     */
    private boolean mCancel = false;
    private DownloadStatusListener listener = null;

    public static DownloadTask create() {
        return new DownloadTask();
    }

    public DownloadTask start(DownloadDispatcher requestor) {
        TimingLog.startDownloadTotal();
        TimingLog.log("开始下载 " + request.toString());
        callback = requestor;

        // The prepare worker wraps the configured request and is given this object through
        // setInfo.
        prepareWorker = new com.a.a.a.download.DownloadRequest(request);
        prepareWorker.setInfo(this);

        if (null != listener) {
            // State 201 is the code ResultMessages names RESULT_PERPATE_START.
            listener.onProgress(request.getDownloadUrl(), 201, 0, 0);
        }

        TimingLog.log("Prepare 工作开始");
        TimingLog.startPrepare();
        callback.enqueueNetwork(prepareWorker);
        return this;
    }

    public DownloadTask setListener(DownloadStatusListener taskListener) {
        this.listener = taskListener;
        return this;
    }

    public DownloadTask setFileName(String fileName) {
        request.setFileName(fileName);
        return this;
    }

    public DownloadTask setSaveDir(String dir) {
        request.setFilePath(dir);
        return this;
    }

    public DownloadTask setDownloadUrl(String downloadUrl) {
        request.setDownloadUrl(downloadUrl);
        return this;
    }

    public DownloadTask setMd5(String value) {
        request.setMd5(value);
        return this;
    }

    /**
     * Timing is closed even when no listener is set. The code is passed to the listener unchanged,
     * for example 32, which ResultMessages names RESULT_FAILED_DOWNLOAD_TIMEOUT.
     */
    @Override
    public void onTaskError(int err) {
        TimingLog.endDownload();
        TimingLog.logDownload();
        TimingLog.log("SingleDownload 工作结束");
        if (null == listener) {
            return;
        }

        String errDesc = ResultMessages.describeResult(err);
        TimingLog.log("SingleDownload 失败：" + errDesc);
        listener.onFailed(request.getDownloadUrl(), err);
    }

    @Override
    public void onFileError(int err) {
        TimingLog.endFile();
        TimingLog.logFile();
        TimingLog.log("File 工作结束");
        if (null == listener) {
            return;
        }

        String errDesc = ResultMessages.describeResult(err);
        TimingLog.log("File 失败：" + errDesc);
        listener.onFailed(request.getDownloadUrl(), err);
    }

    @Override
    public void onPrepareError(int err) {
        TimingLog.endPrepare();
        TimingLog.logPrepare();
        TimingLog.log("Prepare 工作结束");
        if (null == listener) {
            return;
        }

        String errDesc = ResultMessages.describeResult(err);
        TimingLog.log("Prepare 失败：" + errDesc);
        listener.onFailed(request.getDownloadUrl(), err);
    }

    /**
     * Cancels only the workers whose stages have begun. After this, a completion that arrives
     * returns early, but an error callback still reaches the listener.
     */
    public void cancel() {
        if (null != prepareWorker) {
            prepareWorker.cancel();
        }
        if (null != singleWorker) {
            singleWorker.cancel();
        }
        if (null != fileWorker) {
            fileWorker.cancel();
        }
        if (null != segmentWorker) {
            segmentWorker.cancel();
        }

        mCancel = true;
    }

    public DownloadTask setHeaders(Map<String, String> headers) {
        request.setHeaders(headers);
        return this;
    }

    @Override
    public void onTaskProgress(long progess, long size) {
        if (null == listener) {
            return;
        }

        // Download progress goes out with state 100, which ResultMessages names RESULT_PROGRESS,
        // together with the byte counts as received.
        listener.onProgress(request.getDownloadUrl(), 100, progess, size);
    }

    @Override
    public void onTaskComplete(DownloadRequest result) {
        TimingLog.endDownload();
        TimingLog.logDownload();
        TimingLog.log("SingleDownload 工作结束");
        if (mCancel) {
            return;
        }

        if (null != listener) {
            // State 203 is RESULT_FILE_START in ResultMessages.
            listener.onProgress(request.getDownloadUrl(), 203, 0, 0);
        }

        TimingLog.log("File 工作开始");
        TimingLog.startFile();
        fileWorker = new com.a.a.a.task.DownloadTask(result);
        fileWorker.setCallback(this);

        callback.enqueueRead(fileWorker);
    }

    public DownloadTask setContentLength(long length) {
        request.setFileSize(length);
        return this;
    }

    public DownloadTask setResumeEnabled(boolean enabled) {
        request.setReStart(enabled);
        return this;
    }

    @Override
    public void onFileComplete(DownloadRequest result) {
        TimingLog.endFile();
        TimingLog.logFile();
        TimingLog.log("File 工作结束");
        if (mCancel) {
            return;
        }

        if (null == listener) {
            return;
        }

        // The finished state comes from the result request; the local request's getState always
        // returns 0.
        listener.onFinished(request.getDownloadUrl(), result.getState());

        TimingLog.endDownloadTotal();
        TimingLog.logDownloadTotal();
    }

    @Override
    public void onPrepareComplete(DownloadRequest result) {
        TimingLog.endPrepare();
        TimingLog.logPrepare();
        TimingLog.log("Prepare 工作结束");
        if (mCancel) {
            return;
        }

        if (null != listener) {
            // State 202 is RESULT_DOWNLOAD_START in ResultMessages.
            listener.onProgress(request.getDownloadUrl(), 202, 0, 0);
        }

        singleWorker = new com.downloader.task.DownloadTask(result);
        singleWorker.setListener(this);
        // 1 selects the single-thread download, anything else the multi-thread one
        if (result.getMultiple() == 1) {
            TimingLog.log("SingleDownload 工作开始");
            TimingLog.startDownload();
            callback.enqueueTask(singleWorker);
        } else {
            segmentWorker = new MultiThreadManager();
            // Segment progress and results reach this object through the listener set here, not
            // through the dispatcher.
            segmentWorker.setListener(this);
            segmentWorker.startDownload(callback, singleWorker);
        }
    }
}

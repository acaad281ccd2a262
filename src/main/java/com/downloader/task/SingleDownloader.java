/*
 * Downloads one task over a single HTTP connection and resumes into a ".tmp" file at the offset
 * already saved. download() first calls prepareTempFile to load the resume offset and total length
 * from the existing temp file, picks a buffer size from the speed mode, then repeats
 * tryDownloadAll while allowRetry accepts the resulting state. tryDownloadAll requests the task
 * URL and, if that answered with a redirect, the stored Location URL; both send a Range request
 * and pass 200 or 206 replies to transferData, which streams the body into the temp file. Outcomes
 * travel through the task's numeric state, downloadedBytes, contentLength and redirectUrl, and
 * progress goes to the optional listener.
 */
package com.downloader.task;

import android.text.TextUtils;

import com.downloader.request.DownloadRequest;
import com.downloader.library.request.event.DownloadEventListener;
import com.a.a.a.speed.IdentityMapper;
import com.a.a.a.speed.ProgressTracker;
import com.lorvitor.base.util.TimingLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

/**
 * 描述：普通下载实现
 */
public class SingleDownloader extends DownloadUtils {

    /**
     * Optional receiver of progress events; when null, progress is still saved on the task but
     * nobody is notified.
     */
    private DownloadEventListener listener;
    
    /**
     * Returns true on a full download or a cancel (state 2 marks the cancel) and false on a
     * failure state, which download() may retry.
     */
    private boolean transferData(DownloadTask task, HttpURLConnection conn) throws IOException {
        byte[] buffer = new byte[task.getBufferSize()];
        long downloadedBytes = task.getDownloadedBytes();
        long contentLength = task.getContentLength();
        // Mode "rwd" writes each chunk through to storage, so the file length that prepareTempFile
        // later reads matches the saved offset.
        RandomAccessFile threadfile = new RandomAccessFile(task.getFullPath() + ".tmp", "rwd");
        threadfile.seek(downloadedBytes);
        // This early cancel path closes the file itself, because the finally block below covers
        // only the try.
        if (task.isCanceled()) {
            task.setState(2);
            threadfile.close();
            return true;
        }
        InputStream in = null;
        try {
            //获取本条线程下载的数据流
            in = conn.getInputStream();

            int length = -1;
            while (true) {
                try {
                    // A read timeout from the 5000 ms setting is thrown here as an IOException and
                    // ends the attempt with state 34.
                    length = in.read(buffer, 0, task.getBufferSize());
                } catch (IOException e) {
                    task.setState(34);
                    return false;
                }
                // Cancel is checked after each read, write and progress step, so a cancel stops
                // within one buffer and returns true so the retry loop ends.
                if (task.isCanceled()) {
                    task.setState(2);
                    return true;
                }
                // A negative count means the server closed the stream; whether the file is
                // complete is decided after the loop.
                if (length <= -1) {
                    break;
                }
                threadfile.write(buffer, 0, length);
                downloadedBytes = downloadedBytes + length;
                if (task.isCanceled()) {
                    task.setState(2);
                    return true;
                }
                // Guards against a server sending more than expected: for example, 1010 bytes
                // against a length of 1000 fails with state 41.
                if (!isOffsetValid(downloadedBytes, contentLength)) {
                    task.setState(41);
                    return false;
                }
                // The listener hears only the steps for which progressThrottle.advanced returns
                // true.
                if (listener != null && progressThrottle.advanced(downloadedBytes, contentLength))
                    listener.notifyTaskProgress(task, task.getListener(), downloadedBytes, contentLength);
                // Saving the offset after every chunk lets a retry build its Range header from
                // exactly the bytes written.
                task.setDownloadedBytes(downloadedBytes);
                if (task.isCanceled()) {
                    task.setState(2);
                    return true;
                }
            }
            // 流已读完，未达到总长度则视为未完成
            boolean completed = downloadedBytes >= contentLength;
            // For example, a stream that ends at 900 of 1000 bytes gives state 35 and false, so
            // the caller can retry from 900.
            if (!completed) {
                task.setState(35);
            } else {
                task.setState(1);
            }
            return completed;
        } catch (SSLHandshakeException e) {
            task.setState(35);
            return false;
        } catch (Exception exception) {
            task.setState(31);
            return false;
        } finally {
            // Runs on every return inside the try, including cancels, so both the file and the
            // stream are closed.
            threadfile.close();
            if (in != null) in.close();
        }
    }

    /**
     * True while the offset has not passed the end; equal values count as valid, so 1000 of 1000
     * passes.
     */
    private boolean isOffsetValid(long currentOffset, long endOffset) {
        return currentOffset <= endOffset;
    }

    /**
     * 断点续传，在任务开始时要先调用此函数
     */
    private boolean prepareTempFile(DownloadTask task) {
        // Returns false, ending download() without any request, when the temp file is absent, the
        // task has no positive size, or the file is already full size.
        if (task == null) {
            return false;
        }
        RandomAccessFile threadfile = null;
        String pathString = task.getFilePath() + File.separator + task.getFileName() + ".tmp";
        try {
            File tempFile = new File(pathString);
            if (!tempFile.exists()) {
                return false;
            }
            threadfile = new RandomAccessFile(tempFile, "rwd");
            // For example, 400 bytes on disk of a 1000-byte file sets downloadedBytes 400 and
            // contentLength 1000; 1000 of 1000 takes the else branch.
            long localFileLength = getFileLength(pathString);
            long requestFileLength = task.getFileSize();
            if (requestFileLength > 0 && localFileLength < requestFileLength) {
                task.setDownloadedBytes(localFileLength);
                task.setContentLength(requestFileLength);
            } else {
                return false;
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(threadfile);
        }
        return true;
    }

    private IdentityMapper priorityMapper = new IdentityMapper();
    private ProgressTracker progressThrottle = new ProgressTracker();
    /**
     * The mapped speed mode picks the buffer: 1 gives maxBufferSize, 2 gives minBufferSize, and
     * any other value keeps defaultBufferSize.
     */
    private void updatePriority(DownloadTask task) {
        int priority = priorityMapper.map(task.getSpeedMode());
        int size = DownloadTask.defaultBufferSize;
        switch (priority) {
            case 1:
                size = DownloadTask.maxBufferSize;
                break;
            case 2:
                size = DownloadTask.minBufferSize;
                break;
        }
        task.setBufferSize(size);
    }

    private boolean tryDownloadAll(DownloadTask task) {
        if (task == null) {
            return false;
        }
        // Short-circuit: the redirect path runs only when the direct request returned false,
        // including after it stored a Location.
        if (downloadFromTaskUrl(task) || downloadFromStringUrl(task)) {
            return true;
        }
        return false;
    }

    /**
     * 从重定向url请求下载
     */
    private boolean downloadFromStringUrl(DownloadTask task) {
        // An empty redirect URL means the direct request did not answer with a redirect, so there
        // is nothing to fall back to and its own state stands. A redirect without a Location
        // header leaves null, which ends the attempt with state 40.
        if (TextUtils.isEmpty(task.getRedirectUrl())) {
            if (task.getRedirectUrl() == null) task.setState(40);
            return false;
        }
        // A Location that parseUrl cannot turn into a URL ends this attempt with state 33.
        URL url = parseUrl(task.getRedirectUrl());
        if (url == null) {
            task.setState(33);
            return false;
        }
        // 在这个地方取消的话,则不用再从StringUrl下载了
        if (task.isCanceled()) {
            task.setState(2);
            return true;
        }
        long currentOffset = task.getDownloadedBytes();
        long endOffset = task.getContentLength();
        // If the saved offset is already past the end, the attempt fails without a request and
        // leaves the state unchanged.
        if (!isOffsetValid(currentOffset, endOffset)) {
            return false;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // The HTTP range end is inclusive: the last byte is contentLength - 1. For example, 400
            // saved of 1000 sends "bytes=400-999".
            conn.setRequestProperty("Range", "bytes=" + currentOffset + "-" + (endOffset - 1));
            if(task.getHeaders()!=null) {
                for (Map.Entry<String, String> headerEntry : task.getHeaders().entrySet()) {
                    conn.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            // getResponseCode sends the request; connection errors thrown here fall to the catch
            // below as state 31.
            int code = conn.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    // A 200 reply ignores the range and sends the whole file, so it is written
                    // from byte 0.
                    task.setDownloadedBytes(0);
                // Falls through from 200 on purpose, so both full and partial replies are streamed
                // by transferData.
                case HttpURLConnection.HTTP_PARTIAL:
                    return transferData(task, conn);
                case HttpURLConnection.HTTP_MOVED_PERM:
                case 302:
                case 303:
                    // Only one redirect hop is followed: a further 3xx from the redirect target
                    // fails with state 39.
                    task.setState(39);
                    return false;
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    task.setState(32);
                    return false;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    task.setState(38);
                    return false;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    task.setState(37);
                    return false;
                // 416 means the server cannot satisfy the requested range.
                case 416:
                    task.setState(36);
                    return false;
                default:
                    task.setState(31);
                    return false;
            }
        } catch (Exception e) {
            task.setState(31);
            return false;
        } finally {
            if(conn!=null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 从真实url请求下载
     */
    private boolean downloadFromTaskUrl(DownloadTask task) {
        // Clearing first keeps a Location stored by an earlier attempt from being requested when
        // this attempt gives no redirect.
        clearRedirectUrl(task);
        URL url = getRequestUrl((DownloadRequest) task);
        if (url == null) {
            task.setState(33);
            return false;
        }
        // 在这个地方取消的话,则不用再从TaskUrl下载了
        if (task.isCanceled()) {
            task.setState(2);
            return true;
        }
        long currentOffset = task.getDownloadedBytes();
        long endOffset = task.getContentLength();
        if (!isOffsetValid(currentOffset, endOffset)) {
            return false;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // Same range rule as the redirect path: from the saved offset through the last byte.
            conn.setRequestProperty("Range", "bytes=" + currentOffset + "-" + (endOffset - 1));
            if(task.getHeaders()!=null) {
                for (Map.Entry<String, String> headerEntry : task.getHeaders().entrySet()) {
                    conn.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
                }
            }
            int code = conn.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    // A 200 reply ignores the range and sends the whole file, so it is written
                    // from byte 0.
                    task.setDownloadedBytes(0);
                case HttpURLConnection.HTTP_PARTIAL:
                    return transferData(task, conn);
                case HttpURLConnection.HTTP_MOVED_PERM:
                case 302:
                case 303:
                    // The Location is only stored here; returning false lets tryDownloadAll go on
                    // to downloadFromStringUrl.
                    task.setRedirectUrl(conn.getHeaderField("Location"));
                    return false;
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    task.setState(32);
                    return false;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    task.setState(38);
                    return false;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    task.setState(37);
                    return false;
                case 416:
                    task.setState(36);
                    return false;
                default:
                    task.setState(31);
                    return false;
            }
        } catch (Exception e) {
            task.setState(31);
            return false;
        } finally {
            if(conn!=null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Sets an empty string rather than null, which downloadFromStringUrl reads as no redirect and
     * leaves the state alone.
     */
    private void clearRedirectUrl(DownloadTask task) {
        task.setRedirectUrl("");
    }

    public void setListener(DownloadEventListener listener) {
        this.listener = listener;
    }

    /**
     * Counts retries for the log only; it lives on the instance and is never reset, so it keeps
     * counting across tasks.
     */
    private int retryCount2 = 0;

    /**
     * 下载入口
     */
    public boolean download(DownloadTask task) {
        if (!prepareTempFile(task)) {
            return false;
        }
        // Must follow prepareTempFile and come before the transfer, since transferData sizes its
        // buffer from the task.
        updatePriority(task);
        // 下载文件
        boolean result;
        // The loop stops on success or cancel (true), or when allowRetry rejects the state left by
        // the failed attempt.
        while (!(result = tryDownloadAll(task))) {
            if (!allowRetry(task.getState())) {
                break;
            }
            TimingLog.log("SignleDownload 重试下载：" + retryCount2++);
        }
        return result;
    }
}

/*
 * Prepares a download before transfer: it finds the file size, records it on the request and
 * creates a ".tmp" file under the request's path, reporting the outcome through setState. The size
 * comes first from the request itself, then from a HEAD probe, then from a GET probe. Each probe
 * follows one redirect through fetchContentLength. On a 200 or 206 reply, a probe also sets the
 * multiple value from Accept-Ranges. accept checks for cancellation between the later steps, so a
 * cancelled request stops before the next file operation.
 */
package com.a.a.a.download;

import android.text.TextUtils;

import com.lorvitor.base.util.TimingLog;
import com.downloader.request.DownloadRequest;
import com.downloader.request.RequestFilter;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Prepare：获取文件大小，创建对应的临时文件
 */
public class FilePreparer implements RequestFilter {
    /**
     * Returns true only when the path names a directory afterwards. A regular file at that path is
     * deleted and replaced: if "/x/dl" is a file, the first check passes because it exists,
     * isDirectory is false, the file is deleted, and mkdirs then creates the directory.
     */
    private boolean prepareDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File destDir = new File(path);
        if (!ensureDirExists(destDir)) {
            return false;
        }
        if (!destDir.isDirectory() && !destDir.delete()) {
            return false;
        }
        if (!ensureDirExists(destDir)) {
            return false;
        }
        return true;
    }

    /**
     * These helpers probe a redirect target only once. fetchContentLength does not follow a
     * further 3xx, so a chain of two redirects yields 0.
     */
    private long fetchLengthByGet(String redirectLocation) {
        return fetchContentLength(redirectLocation, "GET");
    }

    private long fetchLengthByHead(String redirectLocation) {
        return fetchContentLength(redirectLocation, "HEAD");
    }

    /**
     * 实际创建文件：根据路径、文件名创建临时文件
     */
    private boolean createTempFile(DownloadRequest request) {
        // Same name that accept checks and deletes: path "/d" and name "a.apk" give
        // "/d/a.apk.tmp".
        File file = new File(request.getFilePath(), request.getFileName() + ".tmp");

        RandomAccessFile randomAccessFile;
        try {
            // Mode "rw" creates the file if it is absent, and its length is not set here.
            randomAccessFile = new RandomAccessFile(file, "rw");
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            request.getFileSize();
        } catch (Throwable e) {
            try {
                randomAccessFile.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
            // Any failure is rethrown to the caller after the file handle is closed.
            throw e;
        }
        try {
            randomAccessFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A null request, a directory that cannot be made, or a temp file that cannot be opened or
     * closed each give false, which accept turns into state 13.
     */
    private boolean prepareFile(DownloadRequest request) {
        if (request == null) {
            return false;
        }
        if (!prepareDirectory(request.getFilePath())) {
            return false;
        }
        if (!createTempFile(request)) {
            return false;
        }
        return true;
    }

    /**
     * Tries the sources in order and returns the first positive size; 0 means all three failed or
     * were skipped. A HEAD reply with no Content-Length gives 0 and falls through to GET.
     */
    private long resolveLength(DownloadRequest request) {
        // 本地通过参数获取
        long result = request.getFileSize();
        if (result > 0) {
            TimingLog.log("Prepare 参数获取文件大小：" + result);
            return result;
        }

        // 网络获取
        result = getLengthViaHead(request);
        if (result > 0) {
            TimingLog.log("Prepare 网络获取文件大小(HEAD)：" + result);
            return result;
        }
        result = getLengthViaGet(request);
        if (result > 0) {
            TimingLog.log("Prepare 网络获取文件大小(GET)：" + result);
            return result;
        }
        return 0;
    }

    private long getLengthViaGet(DownloadRequest request) {
        String redirectLocation = "";
        HttpURLConnection connection = null;
        long result = 0;

        try {
            connection = (HttpURLConnection) new URL(request.getDownloadUrl()).openConnection();
            // Connect and read are each capped at 2000 ms per connection.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Charset", "UTF-8");

            // Caller headers are added with addRequestProperty, so a name that is already set
            // keeps both values.
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            connection.connect();

            int errCode = connection.getResponseCode();

            // The length is read from the header as a long, so files of 2 GB or more keep their
            // full size; a missing length throws and leaves 0, which resolveLength treats as failed.
            if (errCode == HttpURLConnection.HTTP_OK || errCode == HttpURLConnection.HTTP_PARTIAL) {// 200 206
                result = Long.parseLong(connection.getHeaderField("Content-Length"));
                acceptRanges(request, connection);
            } else if (errCode == HttpURLConnection.HTTP_MOVED_PERM// 301
                    || errCode == HttpURLConnection.HTTP_MOVED_TEMP// 302
                    || errCode == HttpURLConnection.HTTP_SEE_OTHER) {// 303
                // get redirect url from "location" header field

                redirectLocation = connection.getHeaderField("Location");

            } else {
                TimingLog.log("Prepare (GET)链接失败 errorcode：" + errCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // The redirect is tried only when no size was read, with one extra GET to the Location
        // value, and without the caller's headers.
        if (result == 0 && !TextUtils.isEmpty(redirectLocation)) {
            result = fetchLengthByGet(redirectLocation);
        }
        return result;
    }

    /** A server that accepts byte ranges gets the file in parts (multi-range download). */
    private static void acceptRanges(DownloadRequest request, HttpURLConnection connection) {
        // Gives 4 only when Accept-Ranges is exactly "bytes"; a missing header gives 1 because the
        // literal is the receiver of equals.
        request.setMultiple("bytes".equals(connection.getHeaderField("Accept-Ranges")) ? 4 : 1);
    }

    private long getLengthViaHead(DownloadRequest request) {
        // Returns 0 at once when HEAD is disabled, so resolveLength goes straight to GET.
        if (!request.isUseHeadTypeToGetSize()) {
            TimingLog.log("Prepare 用户禁用(HEAD)网络获取文件大小");
            return 0;
        }

        String redirectLocation = "";
        HttpURLConnection connection = null;
        long result = 0;

        try {
            connection = (HttpURLConnection) new URL(request.getDownloadUrl()).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            // HEAD returns headers without a body. Unlike the GET probe, no Charset property is
            // set here.
            connection.setRequestMethod("HEAD");


            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                    connection.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            connection.connect();

            int errCode = connection.getResponseCode();
            if (errCode == HttpURLConnection.HTTP_OK || errCode == HttpURLConnection.HTTP_PARTIAL) {// 200 206
                result = Long.parseLong(connection.getHeaderField("Content-Length"));
                acceptRanges(request, connection);
            } else if (errCode == HttpURLConnection.HTTP_MOVED_PERM// 301
                    || errCode == HttpURLConnection.HTTP_MOVED_TEMP// 302
                    || errCode == HttpURLConnection.HTTP_SEE_OTHER) {// 303

                // get redirect url from "location" header field

                redirectLocation = connection.getHeaderField("Location");
            } else {
                TimingLog.log("Prepare (HEAD)链接失败 errorcode：" + errCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // Same single redirect retry as the GET probe, but it uses HEAD.
        if (result == 0 && !TextUtils.isEmpty(redirectLocation)) {
            result = fetchLengthByHead(redirectLocation);
        }
        return result;
    }

    /**
     * Returns true for any existing path, whether file or directory; prepareDirectory relies on
     * this before its isDirectory check.
     */
    private boolean ensureDirExists(File dir) {
        if (!dir.exists()) {
            // The mkdirs result is not used; the directory's existence is rechecked instead.
            dir.mkdirs();
            if (!dir.exists()) {
                return false;
            }
        }
        return true;
    }

    private long fetchContentLength(String redirectLocation, String method) {
        HttpURLConnection connection = null;
        long result = 0;
        try {
            connection = (HttpURLConnection) new URL(redirectLocation).openConnection();
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setRequestMethod(method);

            connection.connect();

            int errCode = connection.getResponseCode();
            // Only a 200 reply counts here, not 206, and the multiple value is left unchanged.
            if (errCode == HttpURLConnection.HTTP_OK) {
                result = Long.parseLong(connection.getHeaderField("Content-Length"));
            } else {
                TimingLog.log("Prepare 重试(" + method + ")链接失败 errorcode：" + errCode);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }

    @Override
    public boolean accept(DownloadRequest request) {
        // 获取文件大小
        long size = resolveLength(request);
        // A Content-Length of 0 also lands here, so an empty remote file ends in state 11, like a
        // size that could not be found.
        if (size <= 0) {
            request.setState(11);
            return false;
        }
        // 记录大小
        request.setFileSize(size);

        // 请求已被取消响应
        if (request.isCanceled()) {
            // Cancellation is checked again before each file operation, so a cancel that arrives
            // during the network probes stops the request before the temp file is touched.
            request.setState(2);
            return false;
        }

        // 检查文件状态：是否已存在、是否需要重新下载
        File tempFile = new File(request.getFilePath(), request.getFileName() + ".tmp");
        // An existing temp file is kept and reported as state 1 unless isReStart is set, and
        // prepareFile is skipped on this path.
        if (tempFile.exists() && !request.isReStart()) {
            request.setState(1);
            return true;
        }

        // 请求已被取消响应
        if (request.isCanceled()) {
            request.setState(2);
            return false;
        }

        // 删除旧的临时文件
        if (tempFile.exists() && !tempFile.delete()) {
            // Deleting first means prepareFile always opens a newly created, empty file.
            request.setState(12); //旧文件删除失败
            return false;
        }

        // 请求已被取消响应
        if (request.isCanceled()) {
            request.setState(2);
            return false;
        }

        // 创建文件
        TimingLog.log("Prepare 创建文件");
        boolean createOk = prepareFile(request);
        if (!createOk) {
            request.setState(13); //文件初始化失败
            return false;
        }

        // Set explicitly so that the state the worker reads comes from this pass rather than from
        // any earlier value.
        request.setState(1);

        return true;
    }
}

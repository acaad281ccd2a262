/*
 * Downloads one file over HTTP into a temp file next to the target path, resuming from the temp
 * file's current length, then checks it by size and optional MD5 and renames it into place.
 * Callers set up the singleton through the chained setters, then call start2 or restart.
 * prepareDownload checks storage, builds the temp path and clears the target directory, and
 * startDownloadThread then runs downloadFile in a retry loop on a worker thread. The downloading
 * flag is shared between the synchronized entry points and the worker so that a second start is
 * refused. Progress and results reach the listener as status codes, from the worker thread while a
 * download runs.
 */
package com.galvonex.download2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galvonex.intent.util.IntentLauncher;
import com.galvonex.intent.util.StorageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class FileDownloader {
    /**
     * Indexed by a nibble value from 0 to 15, so toHexString yields upper-case hex.
     */
    private static final char HEX_DIGITS[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile FileDownloader instance;

    private int retryLimit = 0;//错误重连的次数，默认始终重连
    private String mFilePath = "";//下载完成后的目标文件路径
    private String tempFilePath = "";//temp与目标文件在同一路径下
    private String expectedMd5 = "";//期望的MD5值
    private String fallbackUrl = "";//失败之后在浏览器里打开
    /**
     * Refilled by fetchContentLength at the start of each attempt; while it is -1, verifyFile
     * skips the size check.
     */
    private long totalLength = -1; //请求下载的文件头尾长度
    /**
     * Set true before the worker starts and false after its loop ends; start2 and restart read it
     * to refuse overlapping runs.
     */
    private volatile boolean downloading = false;
    private DownloadListener2 listener = null;

    /**
     * Passes when the length matches the server's Content-Length (skipped if unknown) and, only if
     * an MD5 is expected, when the hex digest matches ignoring case; a null digest fails.
     */
    private boolean verifyFile(File file) {
        if (totalLength != -1 && file.length() != totalLength) {
            return false;
        }

        if (expectedMd5.equals("")) {
            return true;
        }

        String fileMd5 = computeMd5(file.getAbsolutePath());
        return fileMd5 != null && expectedMd5.equalsIgnoreCase(fileMd5);
    }

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private void prepareDownload() {
        if (!StorageUtils.isStorageAvailable()) {
            notifyStatus("", 4);
            return;
        }
        if (TextUtils.isEmpty(mFilePath)) {
            notifyStatus("", 3);
            return;
        } else {
            // The expected MD5 becomes part of the temp name, e.g. /sdcard/a.apk with MD5 abc
            // gives /sdcard/a.apk.abc, so a partial file is resumed only for the same expected
            // hash.
            tempFilePath = mFilePath + "." + expectedMd5;
        }
        try {
            // Keeps everything up to and including the last separator, e.g. /sdcard/d/a.apk gives
            // /sdcard/d/.
            String dir = mFilePath.substring(0, mFilePath.lastIndexOf(File.separator) + 1);
            File dirF = new File(dir);

            // 如果目录不存在，则创建
            if (!dirF.exists()) {
                dirF.mkdirs();
                File temp = new File(tempFilePath);
                if (!temp.exists()) {
                    temp.createNewFile();
                }

            } else {
                // Deletes every plain file in the directory except the current temp file,
                // including an earlier target file and temp files for other hashes, so only the
                // resumable part remains.
                File[] files = dirF.listFiles();
                for (File f : files) {
                    if (f.isDirectory() || !f.exists()) {
                        continue;
                    }

                    if (!tempFilePath.equalsIgnoreCase(f.getAbsolutePath())) {
                        f.delete();
                    }
                }
                File temp = new File(tempFilePath);
                if (!temp.exists()) {
                    temp.createNewFile();
                }
                notifyStatus("", 0);
            }

            // Reached from both branches; an exception above skips this call, so no worker starts
            // and no failure status is sent.
            startDownloadThread();
        } catch (IOException e) {
            // 捕获并打印异常信息
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startDownloadThread() {
        notifyStatus("", 0);
        // Set here on the calling thread, inside synchronized start2 or restart, so a second call
        // sees it before the worker has run.
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int retryCount = 0;
                // The fallback URL is both the download source and the page opened in a browser
                // when retries run out.
                boolean isSuccess = downloadFile(fallbackUrl);

                while (!isSuccess) {
                    retryCount++;
                    // With retryLimit N above zero there are N attempts in all: for 3, attempts
                    // run at retryCount 0, 1 and 2, and at 3 the browser opens; zero or below
                    // retries until an attempt succeeds.
                    if (retryLimit > 0) {
                        if (retryCount < retryLimit) {
                            isSuccess = downloadFile(fallbackUrl);
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse(fallbackUrl));
                            IntentLauncher.startActivitySafely(intent);
                            break;
                        }
                    } else {
                        isSuccess = downloadFile(fallbackUrl);
                    }
                }
                // Cleared only after the loop, so the flag covers every retry.
                downloading = false;
            }
        }).start();
    }

    /**
     * Close errors are dropped so that cleanup in a finally block cannot replace the attempt's
     * result.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Ignored
        }
    }

    private String computeMd5(String file) {
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest;
        InputStream in;
        try {
            in = new FileInputStream(file);
            digest = MessageDigest.getInstance("MD5");
            // Reads in 1 KB chunks until read returns 0 or -1; any failure, including opening the
            // file, yields null, which verifyFile treats as a mismatch.
            while ((len = in.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            in.close();
            return toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private void init() {
        downloading = false;
    }

    private String toHexString(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xF0 before the shift keeps negative bytes in range, e.g. byte 0xAB
            // gives 'A' then 'B'.
            r.append(HEX_DIGITS[(data[i] & 0xF0) >>> 4]);
            r.append(HEX_DIGITS[(data[i] & 0x0F)]);
        }
        return r.toString();
    }

    /**
     * Calls the listener on whichever thread calls this, so calls from downloadFile arrive on the
     * worker thread.
     */
    public void notifyStatus(String msg, int status) {
        if (listener != null) {
            listener.onStatus(msg, status);
        }
    }

    public FileDownloader setListener(DownloadListener2 listener) {
        this.listener = listener;
        // Returns the singleton so setters can be chained.
        return FileDownloader.this.getInstance();
    }

    public String formatSize(long sizeByte) {
        // Zero and negative sizes give the fixed text; otherwise bytes become mebibytes, e.g.
        // 1572864 gives 1.5 and then 1.5M.
        if (sizeByte <= 0) {
            return "0.00M";
        }
        return getStringLeft(sizeByte * 1.0 / (1024 * 1024)) + "M";
    }

    private String getStringLeft(double size) {
        String text = String.valueOf(size);
        // Cuts the decimal text to at most two digits after the point without rounding, e.g.
        // 3.14159 gives 3.14 and 1.5 stays 1.5.
        return text.substring(0, Math.min(text.length(), text.lastIndexOf(".") + 3));
    }

    /**
     * Concurrent calls are rejected with status 7 while downloading is true, which stays set
     * for the whole life of the worker thread.
     */
    public synchronized void start2() {
        if (downloading) {
            notifyStatus("", 7);
            return;
        }
        init();
        this.prepareDownload();
    }

    public synchronized void restart() {
        if (downloading) {
            notifyStatus("", 7);
            return;
        }
        // Same checks and steps as start2.
        init();
        this.prepareDownload();
    }

    public synchronized long getTempFileLength() {
        long len = -1;
        File temp = new File(tempFilePath);
        if (temp.exists()) {
            len = temp.length();
        }
        // A missing temp file and an empty one both give 0, which downloadFile treats as starting
        // from the beginning.
        len = (len <= 0) ? 0 : len;

        return len;
    }

    /**
     * Opens a separate connection only to read Content-Length, as a long so files of 2 GB or more
     * keep their size; -1 means unknown or an error occurred.
     */
    public synchronized long fetchContentLength(String url) {
        HttpURLConnection conn = null;
        URL serverUrl;
        try {
            serverUrl = new URL(url);
            conn = (HttpURLConnection) serverUrl.openConnection();
            String cookie = "PacificHttpClient";
            conn.setRequestProperty("User-Agent", cookie);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);

            // A missing header gives null, which makes parseLong throw, so the result is -1.
            return Long.parseLong(conn.getHeaderField("Content-Length"));
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public FileDownloader setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
        return FileDownloader.this.getInstance();
    }

    public FileDownloader setFilePath(String filePath) {
        this.mFilePath = filePath;
        return FileDownloader.this.getInstance();
    }

    public FileDownloader setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
        return FileDownloader.this.getInstance();
    }

    public FileDownloader setExpectedMd5(String expectedMd5) {
        this.expectedMd5 = expectedMd5;
        return FileDownloader.this.getInstance();
    }

    /**
     * Runs one attempt. It returns false to ask for a retry, and true on success or when the
     * length query fails. The length query runs on every attempt.
     */
    public boolean downloadFile(String downloadUrl) {
        boolean isSuccess;
        isSuccess = true;
        downloading = true;
        RandomAccessFile raTempFile = null;
        URL serverUrl;
        HttpURLConnection conn = null;
        InputStream is = null;
        byte[] buffer = new byte[2048];
        int len = 0;
        String urlStr = downloadUrl;

        try {

            File temp = new File(tempFilePath);
            if (!temp.exists()) {
                temp.createNewFile();
            }

            // Mode rwd writes each chunk's content to storage synchronously, so the length later
            // read for resuming matches what was written.
            raTempFile = new RandomAccessFile(temp, "rwd");

            long startPos = getTempFileLength();
            totalLength = fetchContentLength(downloadUrl);
            // Unknown length: status 3 is sent and the method returns before verification, the
            // rename or status 2.
            if (totalLength == -1) {
                notifyStatus("", 3);
                // 返回 true，不触发重试
                return isSuccess;
            }
            serverUrl = new URL(urlStr);
            conn = (HttpURLConnection) serverUrl.openConnection();

            String cookie = "PacificHttpClient";
            conn.setRequestProperty("User-Agent", cookie);

            // Resumes only from a partial temp file: writing starts at its end and the request
            // asks the server for the bytes from there on.
            if (startPos > 0 && startPos < totalLength) {
                raTempFile.seek(startPos);
                conn.setRequestProperty("RANGE", "bytes=" + startPos + "-" + totalLength);
            }

            // A temp file at or past the full length skips the network read and goes straight to
            // verification.
            if (startPos < totalLength) {

                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);

                // Codes 200 through 300 inclusive count as success; anything else goes to the
                // catch as a failed attempt.
                if (conn.getResponseCode() < 200 || conn.getResponseCode() > 300) {
                    throw new Exception("fail!");
                }

                is = conn.getInputStream();
                int percent = 0;
                if (startPos > 0) {
                    // Seeds percent from the resumed position so progress messages continue from
                    // there.
                    percent = (int) (startPos * 100 / totalLength);
                    notifyStatus(formatSize(startPos) + "/" + formatSize(totalLength), 1);
                }
                while (-1 != (len = is.read(buffer))) {
                    raTempFile.write(buffer, 0, len);
                    startPos = startPos + len;

                    // Reports only when the whole percent rises and is even, e.g. with 1000 bytes
                    // in total, reaching 15 bytes (1%) is skipped and reaching 20 bytes (2%)
                    // reports and sets percent to 2.
                    if ((int) (startPos * 100 / totalLength) > percent) {

                        if ((int) (startPos * 100 / totalLength) % 2 == 0) {
                            percent = (int) (startPos * 100 / totalLength);
                            notifyStatus(formatSize(startPos) + "/" + formatSize(totalLength),
                                    1);
                        }
                    }
                }

                // Status 6 means the body has been fully read, before verification.
                notifyStatus("", 6);

            } else {
                // 临时文件已完整，直接进入校验
            }

        } catch (Exception e) {
            e.printStackTrace();
            notifyStatus("", 3);
            isSuccess = false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            closeQuietly(is);
            closeQuietly(raTempFile);
        }
        File temp = new File(tempFilePath);
        // A file that fails the size or MD5 check is deleted, so the next attempt restarts from
        // zero rather than resuming bad data.
        if (isSuccess && temp.exists() && !verifyFile(temp)) {
            notifyStatus("", 5);
            temp.delete();
            isSuccess = false;
        }

        if (isSuccess) {
            temp.renameTo(new File(mFilePath));
        }

        // Status 2 follows every attempt that gets this far, passed or failed, so the earlier 3 or
        // 5 is what tells a failure apart.
        notifyStatus("", 2);
        return isSuccess;
    }
}

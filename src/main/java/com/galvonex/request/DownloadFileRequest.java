/*
 * Downloads the file a KdFileInfo describes to its temporary path and reports progress, completion
 * and errors through ProgressCallback instead of the usual response callback. parseNetworkResponse
 * may first refresh the name and length from reply headers. It then recreates the temporary file
 * and copies the stream in chunks of up to 20 KB. Other threads steer the copy through shared
 * flags: pauseDownLoad and resumeDownload block and wake the loop on mPauseLock, and stopDownload
 * ends the loop and deletes the temporary file.
 */
package com.galvonex.request;

import android.text.TextUtils;
import android.util.Log;

import com.melvenix.android.domain.KdFileInfo;
import com.melvenix.android.file.FileTools;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.ui.utils.FileNameUtils;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkResponse;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class DownloadFileRequest extends Request<String> {

    private final static String TAG = "DownloadFileRequest";
    /**
     * Read size for each chunk; each read and write moves at most 20 * 1024 = 20480 bytes.
     */
    private static int BUFFER_SIZE = 20 * 1024;
    private static final String KEY_COOKIE_VERIFY = "Cookie";

    /**
     * Monitor for pausing: the copy loop waits on it and resumeDownload notifies it.
     */
    private final Object mPauseLock = new Object();
    private KdFileInfo mDownloadFileInfo;
    private String mCookie;
    /**
     * Both flags are set from the control methods and read by the copy loop on the downloading
     * thread.
     */
    private boolean mPause = false;
    private boolean mStop = false;
    private ProgressCallback mCallback;


    public DownloadFileRequest(KdFileInfo fileInfo, ProgressCallback callback) {
        // No response callback is given; outcomes reach the caller only through mCallback.
        super(0, fileInfo.getDownloadUrl(), null);
        this.mCallback = callback;
        this.mDownloadFileInfo = fileInfo;

    }

    @Override
    protected String parse(String data) throws ParseException {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response == null) {
            // A null response returns null rather than a Response, and no callback fires.
            return null;
        }
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (mDownloadFileInfo.isBelongKingdeeFile()) {
                // Runs before the temporary path and length are read below, since it may rewrite
                // the file name, extension and length they come from.
                refreshFileInfo(mDownloadFileInfo, response.getHeaders());
            }
            inputStream = response.getInputStream();
            fileOutputStream = getFileOutputStream(FileTools.getTmpPath(mDownloadFileInfo));
            writeFileStream(inputStream, fileOutputStream, mDownloadFileInfo.getFileLength());
            // onComplete is skipped after stopDownload, yet the method still returns success.
            if (mCallback != null && !mStop) {
                mCallback.onComplete();
            }
            return Response.success(null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure here, like a bad filesize header, reaches onError through deliverError.
            return Response.error(new NetworkException(e));
        } finally {
            // Both streams are closed on every path; closeQuietly ignores null and failures on
            // close.
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
    }

    /** Any failure, before a reply (no address, no connection, an HTTP error) or while writing, fires onError. */
    @Override
    public void deliverError(NetworkException error) {
        if (mCallback != null) {
            mCallback.onError();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> header = super.getHeaders();
        // The cookie is added only when set and non-empty and the base map exists.
        if (header != null && !TextUtils.isEmpty(mCookie)) {
            header.put(KEY_COOKIE_VERIFY, mCookie);
        }
        return header;
    }

    private FileOutputStream getFileOutputStream(String targetPath) throws IOException {
        File file = new File(targetPath);
        // Creates missing parent folders so opening the stream does not fail on a new path.
        file.getParentFile().mkdirs();
        // A leftover partial file is removed, so each download starts from zero bytes rather than
        // resuming.
        if (file.exists()) {
            file.delete();
        }
        // isSuc is only logged; FileOutputStream below creates the file anyway if it is absent.
        boolean isSuc = new File(targetPath).createNewFile();
        Log.d(TAG, "getFileOutputStream: " + isSuc);
        return new FileOutputStream(targetPath);
    }


    /**
     * Blocks the downloading thread while mPause is true. The while loop rechecks the flag after
     * every wake-up, and an interrupt is only logged before waiting again, so only resumeDownload
     * ends a pause.
     */
    private void judgeNeedPause() {
        synchronized (mPauseLock) {
            while (mPause) {
                try {
                    mPauseLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void pauseDownLoad() {
        // Only sets the flag; the loop blocks at its next check, after a read and before that
        // chunk is written.
        mPause = true;
    }

    public void resumeDownload() {
        // The flag is cleared before notifying, so a woken waiter sees false and leaves its loop.
        mPause = false;
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public void stopDownload() {
        mStop = true;
        // Wakes a paused loop so it can reach the mStop check, then deletes the temporary file.
        resumeDownload();
        new File(FileTools.getTmpPath(mDownloadFileInfo)).delete();
    }

    private void writeFileStream(InputStream inputStream, FileOutputStream fileOutputStream, long totalLength) throws Exception {
        byte[] buffer = new byte[BUFFER_SIZE];
        long length = 0L;
        // mStop is checked once per chunk, so a stop takes effect after at most one more chunk is
        // written.
        while(!mStop) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            // Pausing between read and write keeps the chunk already read; it is written once the
            // download resumes.
            judgeNeedPause();
            fileOutputStream.write(buffer, 0, read);
            length += read;
            if (mCallback != null && totalLength > 0) {
                // The product is taken in long before the int cast: 20480 of 81920 bytes gives 100
                // * 20480 / 81920 = 25. A zero or unknown total skips progress, and if more bytes
                // arrive than totalLength the value can pass 100.
                int progress = (int) (100 * length / totalLength);
                mCallback.onProgress(progress);
            }
        }
    }

    private void refreshFileInfo(KdFileInfo fileInfo, Map<String, String> headers) throws Exception {
        // Null headers leave the file info unchanged.
        if (headers == null) {
            return;
        }

        if (headers.get("Content-Disposition") != null) {
            // The whole Content-Disposition value is URL-decoded as UTF-8, then FileNameUtils
            // extracts a name and an extension; both are stored only when the name is non-empty.
            String fileName = URLDecoder.decode(headers.get("Content-Disposition"), "UTF-8");
            String name = FileNameUtils.getFileName(fileName);
            String fileExt = FileNameUtils.getFileExt(fileName);
            if (!StringUtils2.isEmpty(name)) {
                fileInfo.setFileName(name);
                fileInfo.setFileExt(fileExt);
            }
        }
        String key;
        // filesize takes precedence over Content-Length; with neither, the stored length is kept.
        if (headers.get("filesize") != null) {
            key = "filesize";
        } else if (headers.get("Content-Length") != null) {
            key = "Content-Length";
        } else {
            return;
        }
        // Parsed as a decimal long, e.g. "2048" sets the length to 2048, which writeFileStream
        // then uses as its progress total.
        fileInfo.setFileLength(Long.parseLong(headers.get(key)));
    }

    /**
     * onProgress and onComplete are called from inside parseNetworkResponse, on the thread that
     * runs it.
     */
    public interface ProgressCallback {

        void onProgress(int progress);

        void onComplete();

        void onError();

    }
}

/*
 * Downloads one chunk's byte range over HTTP into the shared .tmp file. download first uses
 * prepareFile to confirm the temp file exists and the chunk has bytes left, copying rangeEnd into
 * endPosition; it then repeats connectAndDownload, which sends a Range request and maps the
 * response code to a state, until it succeeds or allowRetry rejects the state. readStream writes
 * the body at the chunk's offset, clips it to the chunk end and reports progress through the
 * dispatcher.
 */
package com.a.a.a.multi;

import com.downloader.task.DownloadUtils;
import com.downloader.library.request.event.DownloadEventListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class RangeDownloader extends DownloadUtils {

    private DownloadEventListener dispatcher;


    /**
     * Returns true when the range is fully written or the chunk was cancelled (state 2), false
     * otherwise with a failure state set.
     */
    private boolean readStream(DownloadChunk req, HttpURLConnection conn) throws IOException {
        InputStream is = null;
        byte[] data = new byte[req.getBufferSize()];

        long curPos = req.getCurrentPosition();
        long endPos = req.getEndPosition();


        int length;
        boolean res = false;


        // Mode rwd writes content straight to storage; seeking to curPos lets several chunks write
        // their own regions of the same file.
        RandomAccessFile fileStream = new RandomAccessFile(req.getFullPath() + ".tmp", "rwd");
        fileStream.seek(curPos);
        if (req.isCanceled()) {
            fileStream.close();
            req.setState(2);
            return true;
        }
        try {
            is = conn.getInputStream();
            while (true) {
                try {
                    // A read failure sets state 34; the outer finally block still closes the file
                    // and stream.
                    length = is.read(data, 0, req.getBufferSize());
                } catch (IOException e) {
                    req.setState(34);
                    return false;
                }

                // Cancellation is checked after every read, write and progress report; it returns
                // true so the retry loop in download stops.
                if (req.isCanceled()) {
                    req.setState(2);
                    return true;
                }

                if (length <= -1) {
                    break;
                }

                curPos += length;

                // Trims a read that runs past this chunk's end, which is inclusive; e.g. cur 900,
                // end 1000, read 2048 gives cur 2948, so 1947 bytes are cut and 101 written.
                if (curPos > endPos + 1) {
                    length -= curPos - (endPos + 1);
                    curPos = endPos + 1;
                }

                fileStream.write(data, 0, length);

                if (req.isCanceled()) {
                    req.setState(2);
                    return true;
                }

                if (dispatcher != null)
                    dispatcher.notifySegmentProgress(req, req.getListener(), req.index, curPos, endPos);

                // Both positions move to the next byte to write, so a retry resumes from here in
                // its Range header.
                req.setCurrentPosition(curPos);
                req.setStartPosition(curPos);


                if (req.isCanceled()) {
                    req.setState(2);
                    return true;
                }
            }

            // A stream that ends before endPos sets state 35 and returns false, which download may
            // retry.
            if (curPos >= endPos)
                res = true;
            else {
                req.setState(35);
            }
        } catch (SSLHandshakeException e) {
            req.setState(35);
        } catch (Exception e) {
            req.setState(31);
        } finally {
            fileStream.close();
            if (is != null) {
                is.close();
            }
        }
        return res;
    }

    /**
     * Returns false, without setting a state, when the temp file is missing or the chunk has
     * nothing left, e.g. current 100 with rangeEnd 100. Otherwise it copies rangeEnd into
     * endPosition for the Range header.
     */
    private boolean prepareFile(DownloadChunk req) {
        boolean res = true;

        if (req == null)
            return false;

        String fullPath = req.getFilePath() + File.separator + req.getFileName() + ".tmp";

        RandomAccessFile file = null;
        try {
            File f = new File(fullPath);
            if (!f.exists()) {
                res = false;
            } else {
                file = new RandomAccessFile(f, "rwd");
                long curPos = req.getCurrentPosition();
                long endPos = req.getRangeEnd();

                if (endPos <= 0 || curPos >= endPos) {
                    res = false;
                } else {
                    req.setCurrentPosition(curPos);
                    req.setEndPosition(endPos);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(file);
        }

        return res;
    }

    /**
     * Makes one HTTP attempt; each failed outcome sets a state code that download passes to
     * allowRetry.
     */
    private boolean connectAndDownload(DownloadChunk req) {
        boolean res = false;
        if (req == null) {
            return false;
        }

        URL requestUrl = getRequestUrl(req);
        if (requestUrl == null) {
            req.setState(33);
            return false;

        }

        if (req.isCanceled()) {
            req.setState(2);
            return true;
        }

        HttpURLConnection conn = null;
        try {
            long curPos = req.getCurrentPosition();
            long endPos = req.getEndPosition();
            conn = (HttpURLConnection) requestUrl.openConnection();
            // Connect and read each time out after 5 seconds; a timeout while connecting lands in
            // the catch and sets state 31.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            // Both ends are inclusive, so bytes=0-24 asks for 25 bytes.
            conn.setRequestProperty("Range", "bytes=" + curPos + "-" + endPos);


            //设置header
            if (req.getHeaders() != null) {
                for (Map.Entry<String, String> entry : req.getHeaders().entrySet()) {
                    conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            int code = conn.getResponseCode();

            // Redirects are not followed here; they and unlisted codes set 31.
            switch (code) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                case 307:
                    req.setState(31);
                    break;
                case HttpURLConnection.HTTP_OK:
                // A 200 reply sends the whole file from byte 0 while this writes from curPos, so
                // it is only accepted when curPos is 0.
                    if (curPos != 0) {
                        req.setState(31);
                        break;
                    }
                // A 200 at offset 0 falls through to here and is read like a 206.
                case HttpURLConnection.HTTP_PARTIAL:
                    res = readStream(req, conn);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    req.setState(38);
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                case HttpURLConnection.HTTP_UNAVAILABLE:
                    req.setState(37);
                    break;
                case 416:
                    req.setState(36);
                    break;
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    req.setState(32);
                    break;
                default:
                    req.setState(31);
                    break;
            }
        } catch (Exception e) {
            req.setState(31);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return res;
    }

    public void setDispatcher(DownloadEventListener dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Retries until success or a state that allowRetry rejects.
     */
    public boolean download(DownloadChunk req) {


        if (!prepareFile(req)) {
            return false;
        }


        boolean result;
        for (; ; ) {
            // Each attempt starts from the position the previous one reached, with no pause
            // between attempts.
            result = connectAndDownload(req);

            if (result || !allowRetry(req.getState())) {
                break;
            }
        }

        return result;
    }
}

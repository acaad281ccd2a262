/*
 * Describes one byte range of a shared download request: where the range starts and ends, how far
 * it has been written, the read buffer size, its slot index and the SegmentListener told of its
 * progress and result.
 */
package com.a.a.a.multi;

import android.support.annotation.NonNull;

import com.downloader.request.DownloadRequest;
import com.downloader.library.request.event.DownloadListeners.SegmentListener;

public class DownloadChunk extends DownloadRequest {

    private long startPosition = 0;
    /**
     * rangeEnd is the inclusive last byte planned for this chunk; endPosition stays 0 until
     * RangeDownloader.prepareFile copies rangeEnd into it.
     */
    private long rangeEnd = 0;
    private long currentPosition = 0;
    private long endPosition = 0;
    private int bufferSize = 1024 * 2;
    public int index = 0;
    private SegmentListener listener = null;

    public DownloadChunk(DownloadRequest req) {
        super(req);
    }

    public void setListener(SegmentListener listener) {
        this.listener = listener;
    }

    /**
     * Returns 0 for any request, so compareTo never ranks one chunk ahead of another.
     */
    public int compareChunk(@NonNull DownloadRequest r) {
        return 0;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return compareChunk((DownloadRequest) o);
    }

    @Override
    public int getState() {
        return mState;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public SegmentListener getListener() {
        return listener;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public void setCurrentPosition(long curPos) {
        currentPosition = curPos;
    }

    public void setEndPosition(long endPos) {
        endPosition = endPos;
    }

    public void setStartPosition(long startPos) {
        startPosition = startPos;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    /**
     * Starts at 1; RangeDownloader replaces it with a cancel or failure code.
     */
    public int mState = 1;

    @Override
    public void setState(int state) {
        mState = state;
    }
}

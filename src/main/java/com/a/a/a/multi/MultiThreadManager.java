/*
 * Splits one DownloadTask into byte-range chunks, queues them on a DownloadDispatcher, and acts as
 * the SegmentListener for every chunk. Per-chunk progress is kept in chunkInfos, keyed by chunk
 * index, and summed into task progress for the TaskListener. Each chunk success or error counts
 * toward threadCount; when the count is reached the task is reported complete, or failed if any
 * chunk failed. Saved progress from restoreChunks must be loaded before startDownload for chunks
 * to resume.
 */
package com.a.a.a.multi;

import com.downloader.request.DownloadDispatcher;
import com.downloader.request.DownloadRequest;
import com.downloader.task.DownloadTask;
import com.downloader.library.request.event.DownloadListeners.SegmentListener;
import com.downloader.library.request.event.DownloadListeners.TaskListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiThreadManager implements SegmentListener {

    private DownloadDispatcher downloadQueue = null;

    private DownloadTask request = null;

    private int threadCount = 0;

    private long chunkSize = 0;

    /**
     * completedCount counts finished chunks of either outcome and failedCount only the failed
     * ones; neither is reset in this class.
     */
    private AtomicInteger completedCount = new AtomicInteger();
    private AtomicInteger failedCount = new AtomicInteger();


    public class ChunkInfo {
        public long endPosition = 0;
        public long startPosition = 0;
        public long downloadPosition = 0;
        public boolean failed = false;
        public boolean finished = false;

        @Override
        public String toString() {
            return "startPos:" + startPosition + " endPos:" + endPosition + " downloadPos:" + downloadPosition + " failed:" + failed + " finish:" + finished;
        }
    }

    private Map<Integer, ChunkInfo> chunkInfos = new HashMap<>();
    /**
     * Progress parsed by restoreChunks; null means every chunk starts from its range start.
     */
    private Map<Integer, ChunkInfo> savedChunkInfos = null;
    private Map<Integer, DownloadChunk> chunkTasks = new HashMap<>();

    private final Object mLock = new Object();

    /**
     * Called once per finished chunk; with no listener set it returns before counting, otherwise
     * the call that brings the count to threadCount reports the task result with the given state.
     */
    private void reportState(int state) {
        if (listener == null) {
            return;
        }

        int count = completedCount.incrementAndGet();
        int fails = failedCount.get();
        if (count >= threadCount) {
            if (fails > 0) {
                request.setState(state);
                listener.onTaskError(request.getState());
            } else {
                request.setState(state);
                listener.onTaskComplete(request);
            }
        }
    }

    private long divideRange(long range, int parts) {

        return range / parts;
    }

    /**
     * Files over 10 MiB get 10 chunks, all others 4.
     */
    private int chooseThreadCount(long bytes) {
        return bytes > 10 * 1024 * 1024 ? 10 : 4;
    }

    @Override
    public void onSegmentSuccess(int idx, DownloadRequest req) {
        ChunkInfo info = chunkInfos.get(idx);
        info.finished = true;
        reportState(req.getState());
    }


    public boolean startDownload(DownloadDispatcher queue, DownloadTask request) {

        this.request = request;
        downloadQueue = queue;
        if (downloadQueue == null || this.request == null) {
            return false;
        }

        //default strategy
        long tlen = request.getFileSize();
        threadCount = chooseThreadCount(tlen);
        chunkSize = divideRange(tlen, threadCount);
        long start = 0;
        long end = -1;

        // Example with a 100-byte file: 4 chunks of 25 give ranges 0-24, 25-49, 50-74 and 75-100;
        // the last end is tlen itself, so it also takes any division remainder.
        for (int i = 0; i < threadCount; i++) {
            start = end + 1;
            end = i == threadCount - 1 ? tlen : start + chunkSize - 1;

            DownloadChunk chunk = new DownloadChunk(this.request);
            chunk.index = i;
            chunk.setListener(this);
            chunk.setStartPosition(start);
            chunk.setRangeEnd(end);

            // Saved progress is matched by start offset, not by index; if no saved start matches,
            // the chunk begins at its range start.
            long currentPosition = start;
            // Without saved progress, or with fewer saved entries than i, the chunk starts at its
            // range start.
            if (savedChunkInfos == null || savedChunkInfos.size() < i) {
                chunk.setCurrentPosition(start);
            } else {
                ChunkInfo chunkInfo = null;
                // The loop leaves chunkInfo at the first entry whose start matches, or at the last
                // entry seen, which the check below rejects.
                for (int k : savedChunkInfos.keySet()) {
                    chunkInfo = savedChunkInfos.get(k);
                    if (chunkInfo.startPosition == start) {
                        break;
                    }
                }
                if (chunkInfo != null && chunkInfo.startPosition == start) {
                    currentPosition = chunkInfo.downloadPosition;
                }
                chunk.setCurrentPosition(currentPosition);
            }


            chunkTasks.put(i, chunk);

            ChunkInfo chunkInfo = new ChunkInfo();
            chunkInfo.startPosition = start;
            chunkInfo.endPosition = end;
            chunkInfo.downloadPosition = currentPosition;

            chunkInfos.put(i, chunkInfo);
        }

        // Chunks are queued only after every chunkInfos entry exists, so progress callbacks find
        // each index.
        for (int i : chunkTasks.keySet()) {
            DownloadChunk chunk = chunkTasks.get(i);
            downloadQueue.enqueueFilter(chunk);
        }

        return true;
    }

    /**
     * Parses JSON mapping chunk index to ChunkInfo with Gson; the result replaces any earlier
     * saved map.
     */
    public void restoreChunks(String chunkDataString) {
        Gson gson = new Gson();
        Map<Integer, ChunkInfo> tempChunkInfos = gson.fromJson(chunkDataString, new TypeToken<Map<Integer, ChunkInfo>>() {
        }.getType());
        this.savedChunkInfos = tempChunkInfos;
    }

    @Override
    public void onSegmentProgress(int idx, long current, long endPos) {
        synchronized (mLock) {
            ChunkInfo info = chunkInfos.get(idx);
            info.downloadPosition = current;

            if (listener == null) {
                return;
            }

            long currentSize = 0;
            // Bytes done are summed as downloadPosition minus startPosition per chunk; e.g. chunks
            // starting at 0 and 25 that reached 10 and 30 give 15. The lock keeps chunk threads
            // from updating and summing at once.
            for (int i = 0; i < chunkInfos.size(); i++) {
                ChunkInfo chunk = chunkInfos.get(i);
                currentSize += chunk.downloadPosition - chunk.startPosition;
            }
            listener.onTaskProgress(currentSize, request.getFileSize());
        }
    }

    private TaskListener listener;

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Marks every queued chunk cancelled; RangeDownloader checks the flag between reads and
     * records state 2.
     */
    public void cancel() {
        for (int i : chunkTasks.keySet()) {
            DownloadChunk task = chunkTasks.get(i);
            task.cancel();
        }
    }

    @Override
    public void onSegmentError(int idx, int state) {
        // The failure is counted before reportState so the final report sees it.
        failedCount.incrementAndGet();
        ChunkInfo info = chunkInfos.get(idx);
        info.finished = true;
        info.failed = true;

        reportState(state);
    }
}

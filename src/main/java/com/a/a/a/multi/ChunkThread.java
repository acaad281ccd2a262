package com.a.a.a.multi;

import android.os.Process;

import com.downloader.library.request.event.DownloadEventListener;

import java.util.concurrent.BlockingQueue;

/**
 * Worker thread that downloads chunks from a blocking queue and reports each chunk's result to the
 * dispatcher.
 */
public class ChunkThread extends Thread {

    /** The queue of tasks to be processed. */
    private final BlockingQueue<DownloadChunk> queue;

    /** Used for telling us to die. */
    private volatile boolean cancelled = false;

    private final DownloadEventListener dispatcher;

    /**
     * Creates a thread that downloads the chunks taken from the queue.
     *
     * @param queue      queue of incoming chunks
     * @param dispatcher receives the progress and result of each chunk
     */
    public ChunkThread(BlockingQueue<DownloadChunk> queue, DownloadEventListener dispatcher) {
        this.queue = queue;
        this.dispatcher = dispatcher;
    }

    /**
     * Forces this thread to quit immediately.
     */
    public void quit() {
        cancelled = true;
        // Interrupt the thread from a blocking operation (take) of the queue. After interrupting, the thread
        // needs to check if it was canceled itself (return from run) or continue doing its work otherwise.
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DownloadChunk task;
        // Unlike the task consumer, this loop runs until quit() is called, and a cancelled chunk
        // is skipped rather than ending the thread.
        while (true) {
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                if (cancelled) {
                    return;
                }

                continue;
            }
            // Skipped chunks get no result notification.
            if (task.isCanceled()) {
                continue;
            }

            ChunkWorker downloadWorker = new ChunkWorker();
            downloadWorker.setDispatcher(dispatcher);
            downloadWorker.runChunk(task);

            // Reported after the download returns, with the state the downloader left on the
            // chunk.
            dispatcher.notifySegmentResult(task, task.getListener(), task.index, task.getState());
        }
    }
}

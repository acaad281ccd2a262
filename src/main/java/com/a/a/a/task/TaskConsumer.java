package com.a.a.a.task;

import android.os.Process;

import com.downloader.library.request.event.DownloadEventListener;

import java.util.concurrent.BlockingQueue;

/**
 * Worker thread that takes finished download tasks off a blocking queue, checks their temp files,
 * and reports each result to the dispatcher.
 */
public class TaskConsumer extends Thread {

    /** The queue of tasks to be processed. */
    private final BlockingQueue<DownloadTask> queue;

    /** Used for telling us to die. */
    private volatile boolean cancelled = false;

    private final DownloadEventListener dispatcher;

    /**
     * Creates a thread that verifies the tasks taken from the queue.
     *
     * @param queue      queue of incoming tasks
     * @param dispatcher receives the result of each task
     */
    public TaskConsumer(BlockingQueue<DownloadTask> queue, DownloadEventListener dispatcher) {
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
        // The loop only ends on interrupt with cancelled set; a plain interrupt just retries take().
        while (!currentThread().isInterrupted()) {
            DownloadTask task;
            try {
                task = queue.take();
            } catch (InterruptedException e) {
                if (cancelled) {
                    return;
                }

                continue;
            }
            // A cancelled task is skipped; later queued tasks are still processed.
            if (task.isCanceled()) {
                continue;
            }
            new TempFileVerifier().accept(task);

            // Reports whatever state the verifier set, success or failure alike.
            dispatcher.notifyFileResult(task, task.getCallback(), task.getState());
        }
    }

}

/*
 * Worker thread that takes DownloadTask items from a shared blocking queue one at a time and runs
 * each through a fresh TaskFilter on this thread. It then reports the task's state and listener
 * through the event listener. quit() is the way to end it.
 */
package com.downloader.task;

import android.os.Process;

import com.downloader.library.request.event.DownloadEventListener;

import java.util.concurrent.BlockingQueue;

public class DownloadThread extends Thread{
    private final BlockingQueue<DownloadTask> taskQueue;

    private final DownloadEventListener delivery;

    /**
     * Volatile so the flag set by quit() on another thread is seen once the interrupt wakes
     * take().
     */
    private volatile boolean quitRequested = false;

	public DownloadThread(BlockingQueue<DownloadTask> tasks, DownloadEventListener delivery){
        taskQueue = tasks;
        this.delivery = delivery;
    }
    
    public void quit() {
        // The flag must be set before interrupting, or the catch block would see false and go back
        // to waiting.
        quitRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        // Background priority keeps download work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            DownloadTask request;

            try {
                request = taskQueue.take();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quitRequested) {
                    return;
                }
                // An interrupt without quit() is ignored, and the loop goes back to waiting.
                continue;
            }

            // Canceled tasks are dropped without any result notification.
            if (request.isCanceled()) {
                continue;
            }

            final TaskFilter filter = new TaskFilter();
            filter.setDelivery(delivery);
            // Blocks until the download finishes; the boolean result is ignored and the outcome is
            // read from the task's state.
            filter.accept(request);

            delivery.notifyTaskResult(request,request.getListener(),request.getState());
        }
    }
}

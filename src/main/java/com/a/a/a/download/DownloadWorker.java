/*
 * Runs a background-priority loop that takes prepare requests off a shared blocking queue. It
 * prepares each one with a new FilePreparer and reports the request, its listener and its
 * resulting state to the dispatcher. Cancelled requests are dropped with no report, and quit ends
 * the loop.
 */
package com.a.a.a.download;

import android.os.Process;

import com.downloader.library.request.event.DownloadEventListener;

import java.util.concurrent.BlockingQueue;

public class DownloadWorker extends Thread {
    private final BlockingQueue<DownloadRequest> queue;
    private final DownloadEventListener dispatcher;

    /**
     * Volatile so that the flag quit sets on another thread is seen here after the interrupt wakes
     * take.
     */
    private volatile boolean quitRequested = false;

    public DownloadWorker(BlockingQueue<DownloadRequest> infoRequestQueue, DownloadEventListener dispatcher) {
        this.queue = infoRequestQueue;
        this.dispatcher = dispatcher;
    }

    public void quit() {
        quitRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            DownloadRequest request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                // An interrupt without a prior quit is ignored, and the loop waits on the queue
                // again.
                if (quitRequested) {
                    return;
                }

                continue;
            }

            if (request.isCanceled()) {
                continue;
            }

            // 获取文件大小并创建临时文件
            FilePreparer filePreparer = new FilePreparer();
            // accept sets the state that is read below on each of its return paths.
            filePreparer.accept(request);

            dispatcher.notifyPrepareResult(
                    request,
                    request.getInfo(),
                    request.getState()
            );
        }
    }
}

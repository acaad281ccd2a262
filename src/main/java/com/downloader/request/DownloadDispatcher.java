/*
 * Holds four priority queues and the worker pools that drain them: download tasks go to
 * DownloadThread workers, read jobs to TaskConsumer workers, network requests to DownloadWorker
 * workers and chunks to ChunkThread filter workers. Each worker is built on its queue and the
 * shared event listener. The enqueue methods may be called before start(); items wait in their
 * queue until workers exist. start() and stop() rebuild or quit the task, read and network pools
 * only. The two filter workers are started lazily by the first enqueueFilter and are not touched
 * by start() or stop().
 */
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.library.request.event.DownloadEventListener;
import com.downloader.library.request.event.HandlerEventDispatcher;
import com.a.a.a.download.DownloadWorker;
import com.a.a.a.multi.ChunkThread;
import com.a.a.a.multi.DownloadChunk;
import com.downloader.task.DownloadTask;
import com.downloader.task.DownloadThread;
import com.a.a.a.task.TaskConsumer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadDispatcher {
    /**
     * 单个下载线程
     */
    private DownloadThread[] taskThreads = null;
    /**
     * 读下载记录线程
     */
    private TaskConsumer[] readWorkers = null;
    /**
     * 网络下载线程
     */
    private DownloadWorker[] networkWorkers = null;

    /**
     * 文件filter
     */
    private ChunkThread[] filterWorkers = null;


    private final PriorityBlockingQueue<com.a.a.a.download.DownloadRequest> networkQueue = new PriorityBlockingQueue<com.a.a.a.download.DownloadRequest>();

    /**
     * DownloadTask.compareByPriority returns 0 for every pair, so all tasks rank equal here, and
     * PriorityBlockingQueue does not promise FIFO order among equal elements.
     */
    private final PriorityBlockingQueue<DownloadTask> taskQueue = new PriorityBlockingQueue<DownloadTask>();

    private final PriorityBlockingQueue<com.a.a.a.task.DownloadTask> readQueue = new PriorityBlockingQueue<com.a.a.a.task.DownloadTask>();

    private final PriorityBlockingQueue<DownloadChunk> filterQueue = new PriorityBlockingQueue<DownloadChunk>();


    /**
     * Turned on when the filter workers are launched; it is read and set under the filterQueue
     * lock in enqueueFilter.
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    private AtomicInteger sequence = new AtomicInteger();

    /**
     * Set of the requests that have been enqueued.
     */
    private final Set<DownloadRequest> pendingRequests = new HashSet<DownloadRequest>();

    /**
     * 分发器，把回调从线程切换到主线程
     */
    private final DownloadEventListener delivery;

    /**
     * Creates the worker pool. Processing will not begin until {@link #start()} is called.
     *
     */
    public DownloadDispatcher() {
        // Defaults: 4 task threads, 2 read workers and 1 network worker, with callbacks posted
        // through a Handler on the main looper.
        this(4,
                2,
                1,
                new HandlerEventDispatcher(new Handler(Looper.getMainLooper())));
    }

    /**
     * @param task_threadPoolSize 文件下载线程。
     * @param filter_num 读下载记录线程。
     * @param network_threadPoolSize 数据块下载线程。
     * @param delivery 回调分发器
     */
    public DownloadDispatcher(int task_threadPoolSize, int filter_num, int network_threadPoolSize,DownloadEventListener delivery) {
        // The arrays are only sized here; their slots stay null until start() fills them.
        taskThreads = new DownloadThread[task_threadPoolSize];
        this.readWorkers = new TaskConsumer[filter_num];
        this.networkWorkers = new DownloadWorker[network_threadPoolSize];
        this.delivery = delivery;
        // The filter pool size is fixed at 2 and does not depend on any constructor argument.
        this.filterWorkers = new ChunkThread[2];
    }

    private void startFilters() {
        started.set(true);
        // Quits any earlier filter threads before their slots are overwritten; on the first call
        // every slot is still null and nothing happens.
        stopFilters();
        //开启filter
        for (int i = 0; i < filterWorkers.length; i++) {
            filterWorkers[i] = new ChunkThread(filterQueue, delivery);
            filterWorkers[i].start();
        }
    }

    private void stopFilters() {
        for (ChunkThread mFilterWorker : filterWorkers) {
            if (mFilterWorker != null) {
                mFilterWorker.quit();
            }
        }
    }

    /**
     * 添加到task队列
     * @param request
     */
    public void enqueueTask(DownloadTask request) {
        // One lock covers both adds, so the set and the queue are updated together with respect to
        // the other enqueue methods.
        synchronized (pendingRequests) {
            pendingRequests.add(request);
            taskQueue.add(request);
        }
    }

    /**
     * 添加到读下载文件线程
     * @param request
     */
    public void enqueueRead(com.a.a.a.task.DownloadTask request) {
        synchronized (pendingRequests) {
            pendingRequests.add(request);
            readQueue.add(request);
        }
    }


    /**
     * 将下载好的数据交给Filter处理
     * @param chunk
     */
    public void enqueueFilter(DownloadChunk chunk) {
        // Locking on filterQueue makes the check-then-start happen once even when several threads
        // enqueue chunks at the same time.
        synchronized (filterQueue) {
            if (!started.get()) {
                startFilters();
            }
            filterQueue.add(chunk);
        }
    }

    /**
     * 添加到网络请求线程池的队列
     * @param request
     */
    public void enqueueNetwork(com.a.a.a.download.DownloadRequest request) {
        synchronized (pendingRequests) {
            pendingRequests.add(request);
            networkQueue.add(request);
        }
    }

    /**
     * Starts the dispatcher worker threads.
     */
    public void start() {
        // Quits the workers of an earlier start(), so calling start() twice replaces the pools
        // instead of adding a second set of threads on the same queues.
        stop();  // Make sure any currently running dispatchers are stopped.

        // Create task worker's pool
        for (int i = 0; i < taskThreads.length; i++) {
            DownloadThread taskWorker = new DownloadThread(taskQueue, delivery);
            taskThreads[i] = taskWorker;
            taskWorker.start();
        }

        // Create read worker's pool
        for (int i = 0; i < readWorkers.length; i++) {
            TaskConsumer readWorker = new TaskConsumer(readQueue, delivery);
            readWorkers[i] = readWorker;
            readWorker.start();
        }

        // Create network worker's pool
        for (int i = 0; i < networkWorkers.length; i++) {
            DownloadWorker networkWorker = new DownloadWorker(networkQueue, delivery);
            networkWorkers[i] = networkWorker;
            networkWorker.start();
        }
    }

    /**
     * Forcibly stops any in-process dispatcher threads.
     */
    public void stop() {
        // Null slots mean start() has not run yet, so stop() is harmless before start().
        for (DownloadThread taskWorker : taskThreads) {
            if (taskWorker != null) {
                taskWorker.quit();
            }
        }


        for (TaskConsumer readWorker : readWorkers) {
            if (readWorker != null) {
                readWorker.quit();
            }
        }


        for (DownloadWorker networkWorker : networkWorkers) {
            if (networkWorker != null) {
                networkWorker.quit();
            }

        }
    }
}

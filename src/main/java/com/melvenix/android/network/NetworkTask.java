package com.melvenix.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenix.android.network.exception.AbsException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a task's run(data) on a worker thread, then its onSuccess(data) or onFail(data, e) on the
 * main thread. Each start returns an id that the task manager can cancel; a cancelled task hears
 * nothing.
 */
public final class NetworkTask {

    private static final NetworkTask INSTANCE = new NetworkTask();

    private final TaskManager taskManager = new TaskManager();

    public static NetworkTask getInstance() {
        return INSTANCE;
    }

    private NetworkTask() {
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public TaskManager getExecutor() {
        return taskManager;
    }

    public TaskManager getTaskQueue() {
        return taskManager;
    }

    public static <T> int execute(T data, TaskCallback<T> callback) {
        return INSTANCE.taskManager.start(data, callback);
    }

    public static <T> int runAsync(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int runInBackground(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int runTask(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int run(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int start(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int startTask(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int submit(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    public static <T> int request(T data, TaskCallback<T> callback) {
        return execute(data, callback);
    }

    /**
     * A background job: run(data) off the main thread; then onSuccess, or onFail when run threw.
     * Each step hands on to the next unless overridden: onSuccess, onComplete, success,
     * handleSuccess; onFail, onError, onFailure, fail, handleFailure, handleError.
     */
    public static abstract class TaskCallback<T> {

        public abstract void run(T data) throws AbsException;

        public void onSuccess(T data) {
            onComplete(data);
        }

        public void onComplete(T data) {
            success(data);
        }

        public void success(T data) {
            handleSuccess(data);
        }

        public void handleSuccess(T data) {
        }

        public void onFail(T data, AbsException e) {
            onError(data, e);
        }

        public void onError(T data, AbsException e) {
            onFailure(data, e);
        }

        public void onFailure(T data, AbsException e) {
            fail(data, e);
        }

        public void fail(T data, AbsException e) {
            handleFailure(data, e);
        }

        public void handleFailure(T data, AbsException e) {
            handleError(data, e);
        }

        public void handleError(T data, AbsException e) {
        }
    }

    /** A TaskCallback whose success is heard in onResult. */
    public static abstract class Job<T> extends TaskCallback<T> {
        @Override
        public void onSuccess(T data) {
            onResult(data);
        }

        public void onResult(T data) {
        }
    }

    public static abstract class Task<T> extends TaskCallback<T> {
    }

    public static abstract class BackgroundTask<T> extends TaskCallback<T> {
    }

    /**
     * A task that works on its params with a Context: run in the background, then onSuccess(id,
     * params) or onError(id, params, e) on the main thread.
     */
    public static abstract class FlowTask<T> {
        protected T params;

        public FlowTask(T params) {
            this.params = params;
        }

        public T getParams() {
            return params;
        }

        public abstract void run(T params, Context context) throws AbsException;

        public void onSuccess(int what, T result) {
        }

        public void onError(int what, T params, AbsException e) {
        }
    }

    /** Starts and cancels tasks; ids are unique in the process. */
    public static final class TaskManager {
        private final ExecutorService executor = Executors.newCachedThreadPool();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final AtomicInteger ids = new AtomicInteger(1);
        private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

        <T> int start(final T data, final TaskCallback<T> callback) {
            final int id = ids.getAndIncrement();
            FutureTask<Void> f = new FutureTask<>(new Runnable() {
                @Override
                public void run() {
                    AbsException error = null;
                    try {
                        callback.run(data);
                    } catch (AbsException e) {
                        error = e;
                    } catch (RuntimeException e) {
                        error = new AbsException(e);
                    }
                    final AbsException failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running.remove(id) == null) {
                                return; // cancelled
                            }
                            if (failure == null) {
                                callback.onSuccess(data);
                            } else {
                                callback.onFail(data, failure);
                            }
                        }
                    });
                }
            }, null);
            running.put(id, f);
            executor.execute(f);
            return id;
        }

        public <T> int execute(final FlowTask<T> task, final Context context) {
            final int id = ids.getAndIncrement();
            FutureTask<Void> f = new FutureTask<>(new Runnable() {
                @Override
                public void run() {
                    AbsException error = null;
                    try {
                        task.run(task.params, context);
                    } catch (AbsException e) {
                        error = e;
                    } catch (RuntimeException e) {
                        error = new AbsException(e);
                    }
                    final AbsException failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (running.remove(id) == null) {
                                return;
                            }
                            if (failure == null) {
                                task.onSuccess(id, task.params);
                            } else {
                                task.onError(id, task.params, failure);
                            }
                        }
                    });
                }
            }, null);
            running.put(id, f);
            executor.execute(f);
            return id;
        }

        /** Drops the task's callbacks; interrupts its thread when asked. */
        public void cancel(int id, boolean interrupt) {
            Future<?> f = running.remove(id);
            if (f != null) {
                f.cancel(interrupt);
            }
        }

        public void cancelTask(int id, boolean interrupt) {
            cancel(id, interrupt);
        }
    }
}

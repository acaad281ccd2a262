package com.melvenix.android.util;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks side by side on the shared pool rather than one after another.
 */
public final class AsyncTaskExecutor {

    private AsyncTaskExecutor() {
    }

    @SafeVarargs
    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}

package com.melvenix.android.store;

import android.content.Context;

import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;

/**
 * A background step that stores data (execute, off the UI thread) and then reports on the UI
 * thread (onSuccess / onError); run it with NetworkTask.getInstance().getTaskQueue().execute.
 */
public abstract class StoreDb<T> extends NetworkTask.FlowTask<T> {

    public StoreDb(T params) {
        super(params);
    }

    /** Does the storing; may fill in params for onSuccess. */
    public abstract void execute(T params, Context context) throws AbsException;

    @Override
    public final void run(T params, Context context) throws AbsException {
        execute(params, context);
    }
}

package com.melvenix.android.task;

import android.content.Context;

import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;

/**
 * A background step run by NetworkTask's executor: onResponse works on the params off the UI
 * thread, then onSuccess(id, params) or onFailure(id, params, e) is heard on the UI thread.
 */
public abstract class ApiCallback<T> extends NetworkTask.FlowTask<T> {

    public ApiCallback(T params) {
        super(params);
    }

    public abstract void onResponse(T params, Context context) throws AbsException;

    public void onFailure(int flowNo, T params, AbsException exception) {
    }

    @Override
    public final void run(T params, Context context) throws AbsException {
        onResponse(params, context);
    }

    @Override
    public final void onError(int what, T params, AbsException e) {
        onFailure(what, params, e);
    }
}

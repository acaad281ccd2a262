/*
 * Callback with a required onSuccess and no-op onStart and onFinish hooks.
 */
package com.dornemex.eas.eclite.ui.task;

public abstract class ResultCallback<T> {

    public abstract void onSuccess(T response);

    public void onStart(T data) {

    }

    public void onFinish(T response) {

    }

}

package com.dornemex.eas.eclite.ui.callback;

import com.dornemex.eas.eclite.ui.task.ResultCallback;

/**
 * The callback of NetworkExecutor: onSuccess gets the filled reply, whether or not it is ok.
 */
public abstract class TaskCallback<T> extends ResultCallback<T> {
}

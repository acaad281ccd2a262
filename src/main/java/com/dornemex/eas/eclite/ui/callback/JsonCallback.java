package com.dornemex.eas.eclite.ui.callback;

/**
 * The callback of NetworkExecutor for a JSON reply: onSuccess gets the filled reply, ok or not (test
 * isOk()); a transport failure shows up as a reply that is not ok.
 */
public abstract class JsonCallback<T> extends TaskCallback<T> {
}

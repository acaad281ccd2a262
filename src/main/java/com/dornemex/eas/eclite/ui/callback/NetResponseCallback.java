package com.dornemex.eas.eclite.ui.callback;

/**
 * ResponseCallback as NetworkExecutor's callers name it: onSuccess gets the filled BaseJsonResponse
 * as an Object, ok or not.
 */
public abstract class NetResponseCallback extends ResponseCallback {
}

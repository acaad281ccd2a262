package com.galvonex.framework.router;

/**
 * Result of a route started with Router.route(..).setCallback(..).
 */
public abstract class RouterCallback<T> {

    /** The route's target answered; success and its data. */
    public abstract void onResult(boolean success, T data);

    /** No handler took the URL, or the handler failed; by default reported as an unsuccessful result. */
    public void onFailed(Object reason) {
        onResult(false, null);
    }
}

package com.galvonex.imsdk.core;

/**
 * Receives the result of one IM SDK call, on the thread that parsed it.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}

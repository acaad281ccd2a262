/*
 * Single-method callback that MessageLoader passes to ImConnectionManager.pullMessages to receive
 * each pulled page.
 */
package com.galvonex.im.message;

public interface ResponseCallback<T> {
    void onResponse(T response);
}

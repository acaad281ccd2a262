/*
 * Reduces a request's outcome to a single Boolean for the caller. On failure it drops the error
 * code and message; on success it drops the response body.
 */
package com.galvonex.imsdk.task;

import com.galvonex.networksdk.request.Request;

/**
 * 只回调成功与否的请求
 **/
public class BooleanResultTask extends ResponseTask<Boolean> {

    public BooleanResultTask(Request request) {
        super(request);
        priority = PRIORITY_MEDIUM;
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    @Override
    public void onSuccess(String json) {
        if (callback != null) {
            callback.onResult(true);
        }
    }
}

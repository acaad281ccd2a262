package com.galvonex.imsdk.mars.task.common;

import com.galvonex.imsdk.core.ResultCallback;
import com.galvonex.networksdk.request.Request;

/** Marks messages read over Mars; the callback gets only success or failure. */
public class MarsMarkReadTask extends MarsRequestTask {

    private final ResultCallback<Boolean> callback;

    public MarsMarkReadTask(Request request, ResultCallback<Boolean> callback) {
        super(request);
        this.callback = callback;
    }

    @Override
    public void onSuccess(String json) {
        if (callback != null) callback.onResult(true);
    }

    @Override
    public void onError(int errorCode, String msg) {
        if (callback != null) callback.onResult(false);
    }
}

package com.galvonex.meeting.common.service.api;

import android.app.Activity;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation;

/** Makes the JS-bridge operation for a light-app command it supports. */
public interface OperationProvider {
    boolean isSupported(String cmd);

    BaseJsOperation createOperation(Activity activity, Object... params);
}

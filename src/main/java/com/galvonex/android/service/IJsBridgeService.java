/*
 * A service contract that builds an operation for a named method from an Activity and any number
 * of parameters. The result is returned as Object, so callers must cast it.
 */
package com.galvonex.android.service;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.galvonex.android.service.base.IYzjService;

public interface IJsBridgeService extends IYzjService {
    Object createOperation(@NonNull Activity context, String method, Object... params);
}

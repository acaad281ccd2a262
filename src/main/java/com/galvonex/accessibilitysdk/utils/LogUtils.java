package com.galvonex.accessibilitysdk.utils;

import com.galvonex.logsdk.LogUtil;

/**
 * The accessibility module's log, under one tag.
 */
public final class LogUtils {

    static final String TAG = "accessibility";

    private LogUtils() {
    }

    public static void log(String message) {
        LogUtil.i(TAG, message);
    }

    public static void debug(String message) {
        LogUtil.d(TAG, message);
    }
}

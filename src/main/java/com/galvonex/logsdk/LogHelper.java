package com.galvonex.logsdk;

/**
 * Short logging entry points under the tag "galvonex".
 */
public final class LogHelper {

    private LogHelper() {
    }

    public static void e(String message) {
        LogUtil.e(message);
    }

    public static void i(String message) {
        LogUtil.i(message);
    }

    public static void d(String message) {
        LogUtil.d(message);
    }
}

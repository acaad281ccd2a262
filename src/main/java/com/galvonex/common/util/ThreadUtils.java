package com.galvonex.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main (UI) thread's handler.
 */
public final class ThreadUtils {

    private static Handler mainHandler;

    private ThreadUtils() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}

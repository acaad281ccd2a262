package com.galvonex.common.util;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Handlers of named background threads (one thread per name, started on first use).
 */
public final class HandlerUtils {

    private static final Map<String, Handler> HANDLERS = new HashMap<>();

    private HandlerUtils() {
    }

    public static synchronized Handler getThreadHandler(String name) {
        Handler handler = HANDLERS.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            thread.start();
            handler = new Handler(thread.getLooper());
            HANDLERS.put(name, handler);
        }
        return handler;
    }
}

package com.galvonex.framework.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Callbacks of routes still waiting for their target's answer, by callback id.
 */
public final class RouterCallbacks {
    private static final Map<String, RouterCallback> CALLBACKS = new HashMap<>();
    private static int nextId = 0;

    private RouterCallbacks() {
    }

    static synchronized String add(RouterCallback callback) {
        String id = "router_cb_" + (++nextId);
        CALLBACKS.put(id, callback);
        return id;
    }

    static synchronized RouterCallback remove(String callbackId) {
        return callbackId == null ? null : CALLBACKS.remove(callbackId);
    }

    /** Answers the waiting route as successful with data; unknown ids are ignored. */
    public static void invoke(String callbackId, Object data) {
        Router.sendResult(true, callbackId, data);
    }
}

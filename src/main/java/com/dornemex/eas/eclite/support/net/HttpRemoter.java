package com.dornemex.eas.eclite.support.net;

import com.dornemex.eas.eclite.ui.task.ResultCallback;

/**
 * Sends a request in the background (see NetworkExecutor).
 */
public final class HttpRemoter {

    private HttpRemoter() {
    }

    public static void doRemote(NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        NetworkExecutor.execute(req, resp, callback);
    }
}

package com.dornemex.eas.eclite.support.net;

import android.app.Activity;

import com.dornemex.eas.eclite.ui.task.ResultCallback;

/**
 * Sends a request in the background with a loading dialog over the activity (see NetworkExecutor).
 */
public final class NetManager {

    private NetManager() {
    }

    public static void sendRequest(Activity activity, NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        NetworkExecutor.execute(activity, req, resp, callback);
    }
}

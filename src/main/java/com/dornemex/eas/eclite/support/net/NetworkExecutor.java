package com.dornemex.eas.eclite.support.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.dornemex.eas.eclite.ui.task.LoadingIndicator;
import com.dornemex.eas.eclite.ui.task.LoadingTask;
import com.dornemex.eas.eclite.ui.task.ResultCallback;
import com.melvenix.android.util.ActivityUtil;

/**
 * Runs a legacy request in the background through NetClient and hands the filled reply to the
 * callback on the main thread: onStart, then onSuccess and onFinish with the reply (test isOk()).
 * Given an Activity, a loading dialog shows meanwhile and a gone activity gets no callback.
 */
public final class NetworkExecutor {

    private NetworkExecutor() {
    }

    private static void run(final Activity activity, final NetRequest req, final BaseJsonResponse resp,
                            final ResultCallback callback) {
        LoadingIndicator indicator = activity == null ? LoadingIndicator.EMPTY : null;
        new LoadingTask<Void, Void, BaseJsonResponse>(activity, indicator) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (callback != null) {
                    callback.onStart(resp);
                }
            }

            @Override
            protected BaseJsonResponse doInBackground(Void... params) {
                NetClient.execute(req, resp);
                return resp;
            }

            @Override
            protected void onPostExecute(BaseJsonResponse result) {
                super.onPostExecute(result);
                if (activity != null && ActivityUtil.isActivityGone(activity)) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(result);
                    callback.onFinish(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void execute(NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        run(null, req, resp, callback);
    }

    public static void execute(Activity activity, NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        run(activity, req, resp, callback);
    }

    public static void send(NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        run(null, req, resp, callback);
    }

    public static void send(Activity activity, NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        run(activity, req, resp, callback);
    }

    public static void sendAsync(NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        run(null, req, resp, callback);
    }

    public static void executeAsync(Activity activity, NetRequest req, BaseJsonResponse resp, ResultCallback callback) {
        run(activity, req, resp, callback);
    }

    public static void executeWithActivity(Activity activity, NetRequest req, BaseJsonResponse resp,
                                           ResultCallback callback) {
        run(activity, req, resp, callback);
    }

    public static void sendAsyncWithActivity(Activity activity, NetRequest req, BaseJsonResponse resp,
                                             ResultCallback callback) {
        run(activity, req, resp, callback);
    }

    public static void sendForActivity(Activity activity, NetRequest req, BaseJsonResponse resp,
                                       ResultCallback callback) {
        run(activity, req, resp, callback);
    }
}

/*
 * Fires one activity-menu info request and drops its outcome. getInstance hands out the single
 * shared loader. start queues a NetworkTask whose run builds an ActivityMenuInfoRequest and
 * executes it through NetworkManager. Both onSuccess and onFail are empty, so callers get no
 * result or error back.
 */
package com.galvonex.contact.helper;

import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.galvonex.contact.request.ActivityMenuInfoRequest;
import com.galvonex.networksdk.network.NetworkManager;

/**
 * Activity menu info loader helper
 */
public class ActivityMenuLoader {
    private static ActivityMenuLoader instance;

    public static ActivityMenuLoader getInstance() {
        if (instance == null) {
            synchronized (ActivityMenuLoader.class) {
                instance = new ActivityMenuLoader();
            }
        }
        return instance;
    }

    /**
     * Request activity menu info
     */
    public void start() {
        NetworkTask.runAsync(null, new NetworkTask.TaskCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // empty
            }

            @Override
            public void onFail(Object data, AbsException e) {
                // empty
            }

            @Override
            public void run(Object data) throws AbsException {
                // The request is built with a null argument and executed synchronously inside run,
                // and the Response it returns is not kept.
                ActivityMenuInfoRequest request = new ActivityMenuInfoRequest(null);
                NetworkManager.getInstance().execute(request);
            }
        });
    }

    private ActivityMenuLoader() {
    }
}

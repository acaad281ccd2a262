/*
 * Forwards each named command to the Mars service as a MarsCommandRequest. It then sends one or
 * two query tasks tagged with the device id: a "newPush" query only when GroupHost reports no
 * new-push support, and a "push" query every time. The query task discards every response and
 * progress report.
 */
package com.galvonex.imsdk.impl.mars;

import android.text.TextUtils;

import com.galvonex.imsdk.core.GroupHost;
import com.galvonex.imsdk.impl.PushApi;
import com.galvonex.imsdk.mars.annotation.TaskProperty;
import com.galvonex.imsdk.mars.remote.MarsServiceProxy;
import com.galvonex.imsdk.mars.task.base.MarsJsonTask;
import com.galvonex.imsdk.mars.task.command.MarsCommandRequest;
import com.galvonex.utils.DeviceIdProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MarsPushCommands implements PushApi {

    @Override
    public void pushCommands(Map<String, String> commands) {
        if (commands == null)
            return;
        for (Map.Entry<String, String> entry : commands.entrySet()) {
            // Entries with a null or empty key are skipped, and a null value is passed through as
            // is.
            if (TextUtils.isEmpty(entry.getKey()))
                continue;
            MarsCommandRequest request = new MarsCommandRequest(entry.getKey(), entry.getValue());
            MarsServiceProxy.getInstance().send(request);
        }
        // Both queries share one try block, so a JSONException while building the first skips the
        // second; the exception is printed and the method returns normally.
        try {
            if (!GroupHost.isNewPushSupported()) {
                JSONObject params = new JSONObject();
                params.put("cmd", "newPush");
                params.put("type", "query");
                params.put("deviceId", DeviceIdProvider.getInstance().getDeviceId());
                PushQueryRequest request = new PushQueryRequest(params, new JSONObject());
                MarsServiceProxy.getInstance().send(request);
            }

            JSONObject params = new JSONObject();
            params.put("cmd", "push");
            params.put("type", "query");
            params.put("deviceId", DeviceIdProvider.getInstance().getDeviceId());
            PushQueryRequest request = new PushQueryRequest(params, new JSONObject());
            MarsServiceProxy.getInstance().send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Queries are sent unencrypted and compressed, with two retries and empty host and path
     * values.
     */
    @TaskProperty(encrypted = false, compressed = true, host = "", path = "", retryCount = 2)
    public static class PushQueryRequest extends MarsJsonTask {

        public PushQueryRequest(JSONObject params, JSONObject extras) {
            super(params, extras);
        }

        /**
         * Success, failure and progress are all dropped, so the caller learns nothing of how the
         * query went.
         */
        @Override
        public void onSuccess(JSONObject response) {

        }

        @Override
        public void onFailure(JSONObject response) {

        }

        @Override
        public void onProgress(int sent, int total) {

        }
    }
}

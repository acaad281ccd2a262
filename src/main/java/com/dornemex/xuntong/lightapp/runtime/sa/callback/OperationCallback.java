package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import org.json.JSONObject;

/** Answer of an asynchronous device step (Bluetooth printer). */
public interface OperationCallback {
    void onSuccess(JSONObject data);

    void fail(int errorCode, String message);
}

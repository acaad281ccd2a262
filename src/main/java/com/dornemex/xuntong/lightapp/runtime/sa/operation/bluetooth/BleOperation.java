package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.OperationCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.BluetoothLEModel;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONObject;

/** A bluetooth.* method: runs on BluetoothLEModel and answers the page with its result or error code. */
public abstract class BleOperation<T extends IProguard> extends BaseOperation<T> {

    protected BluetoothLEModel model() {
        return BluetoothLEModel.getInstance();
    }

    protected OperationCallback answer() {
        return new OperationCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                callbackSuccess(data);
            }

            @Override
            public void fail(int errorCode, String message) {
                onFail(errorCode, message);
            }
        };
    }

    /** True when the params named a device; otherwise the page gets a parameter error. */
    protected boolean hasDevice(String deviceId) {
        if (deviceId == null || deviceId.length() == 0) {
            onFail(BluetoothLEModel.NO_DEVICE, "deviceId required");
            return false;
        }
        return true;
    }
}

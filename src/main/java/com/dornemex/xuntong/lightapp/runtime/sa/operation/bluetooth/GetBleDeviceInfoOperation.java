package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BLEDeviceData;

/** Name and signal of one found device ({deviceId}). */
public class GetBleDeviceInfoOperation extends BleOperation<BLEDeviceData> {
    @Override
    protected void executeOperation(BLEDeviceData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        org.json.JSONArray devices = model().foundDevices();
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.optJSONObject(i);
            if (device != null && data.deviceId.equals(device.optString("deviceId"))) {
                callbackSuccess(device);
                return;
            }
        }
        onFail(com.dornemex.xuntong.lightapp.runtime.sa.model.BluetoothLEModel.NO_DEVICE, "no device " + data.deviceId);
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BLEDeviceData;

/** Signal strength of a found device ({deviceId}) as {RSSI}. */
public class GetBleRssiOperation extends BleOperation<BLEDeviceData> {
    @Override
    protected void executeOperation(BLEDeviceData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("RSSI", model().rssi(data.deviceId));
        } catch (org.json.JSONException e) {
            // key is constant
        }
        callbackSuccess(result);
    }
}

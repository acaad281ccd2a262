package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import org.json.JSONObject;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.GetConnectedBluetoothDeviceData;

/** bluetooth.getConnectedBluetoothDevices: the devices this page is connected to. */
public class GetConnectedBleDevicesOperation extends BleOperation<GetConnectedBluetoothDeviceData> {
    @Override
    protected void executeOperation(GetConnectedBluetoothDeviceData data) {
        JSONObject result = new JSONObject();
        try {
            result.put("devices", model().connectedDevices());
        } catch (org.json.JSONException e) {
            // key is constant
        }
        callbackSuccess(result);
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import org.json.JSONObject;
import com.galvonex.android.service.base.IProguard;

/** bluetooth.getBluetoothDevices: the devices found since discovery started. */
public class GetBleDiscoveredDevicesOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        JSONObject result = new JSONObject();
        try {
            result.put("devices", model().foundDevices());
        } catch (org.json.JSONException e) {
            // key is constant
        }
        callbackSuccess(result);
    }
}

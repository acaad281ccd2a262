package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BLEDeviceData;

/** bluetooth.getBLEDeviceServices: {services:[{uuid, isPrimary}]} of a connected device. */
public class GetBleServicesOperation extends BleOperation<BLEDeviceData> {
    @Override
    protected void executeOperation(BLEDeviceData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().services(data.deviceId, answer());
    }
}

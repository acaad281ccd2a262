package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.CloseBLEConnectionData;

/** bluetooth.closeBLEConnection: disconnects a device ({deviceId}). */
public class CloseBleConnectionOperation extends BleOperation<CloseBLEConnectionData> {
    @Override
    protected void executeOperation(CloseBLEConnectionData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().disconnect(data.deviceId, answer());
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.CreateBLEConnectionData;

/** bluetooth.createBLEConnection: connects to a device ({deviceId}); state changes go to the page as onBLEConnectionStateChange. */
public class CreateBleConnectionOperation extends BleOperation<CreateBLEConnectionData> {
    @Override
    protected void executeOperation(CreateBLEConnectionData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().connect(data.deviceId, answer());
    }
}

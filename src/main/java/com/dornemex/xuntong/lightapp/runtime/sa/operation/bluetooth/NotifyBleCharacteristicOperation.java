package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.NotifyBLECharacteristicValueChangeData;

/** bluetooth.notifyBLECharacteristicValueChange: turns notifications of a characteristic on or off (state). */
public class NotifyBleCharacteristicOperation extends BleOperation<NotifyBLECharacteristicValueChangeData> {
    @Override
    protected void executeOperation(NotifyBLECharacteristicValueChangeData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().notify(data.deviceId, data.serviceId, data.characteristicId, data.state, answer());
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.ReadBLECharacteristicValueData;

/** bluetooth.readBLECharacteristicValue: the value arrives as onBLECharacteristicValueChange. */
public class ReadBleCharacteristicOperation extends BleOperation<ReadBLECharacteristicValueData> {
    @Override
    protected void executeOperation(ReadBLECharacteristicValueData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().read(data.deviceId, data.serviceId, data.characteristicId, answer());
    }
}

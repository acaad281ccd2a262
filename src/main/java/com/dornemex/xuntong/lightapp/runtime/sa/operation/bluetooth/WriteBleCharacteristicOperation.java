package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.WriteBLECharacteristicValueData;

/** bluetooth.writeBLECharacteristicValue: writes the bytes in value. */
public class WriteBleCharacteristicOperation extends BleOperation<WriteBLECharacteristicValueData> {
    @Override
    protected void executeOperation(WriteBLECharacteristicValueData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().write(data.deviceId, data.serviceId, data.characteristicId, data.value != null ? data.value : new byte[0], answer());
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.GetBLEDeviceCharacteristicsData;

/** bluetooth.getBLEDeviceCharacteristics: {characteristics:[{uuid, properties}]} of a service. */
public class GetBleCharacteristicsOperation extends BleOperation<GetBLEDeviceCharacteristicsData> {
    @Override
    protected void executeOperation(GetBLEDeviceCharacteristicsData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        model().characteristics(data.deviceId, data.serviceId, answer());
    }
}

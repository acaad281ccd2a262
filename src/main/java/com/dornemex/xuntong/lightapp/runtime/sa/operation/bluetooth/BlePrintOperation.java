package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BlePrintData;

/** bluetooth.BLEPrint: sends text (content) to a BLE printer characteristic, GBK encoded as such printers expect. */
public class BlePrintOperation extends BleOperation<BlePrintData> {
    @Override
    protected void executeOperation(BlePrintData data) {
        if (!hasDevice(data == null ? null : data.deviceId)) {
            return;
        }
        byte[] bytes;
        try {
            bytes = (data.content != null ? data.content : "").getBytes("GBK");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = (data.content != null ? data.content : "").getBytes();
        }
        model().write(data.deviceId, data.serviceId, data.characteristicId, bytes, answer());
    }
}

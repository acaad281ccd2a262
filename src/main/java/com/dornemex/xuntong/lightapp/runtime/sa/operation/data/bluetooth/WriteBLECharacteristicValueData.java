package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

/**
 * Write request carrying raw bytes instead of a String.
 */
public class WriteBLECharacteristicValueData implements IProguard {
    /**
     * deviceId : 必填，蓝牙设备 id
     * serviceId : 00001800-0000-1000-8000-00805f9b34fb // 必填，蓝牙服务 uuid
     * characteristicId : 00002a00-0000-1000-8000-00805f9b34fb // 必填，特征值 uuid
     * value : ArrayBuffer
     */
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    /**
     * Bytes written to the characteristic.
     */
    public byte[] value;
}

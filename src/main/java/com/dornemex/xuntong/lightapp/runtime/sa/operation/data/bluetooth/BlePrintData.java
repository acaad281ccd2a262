package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

/**
 * Write request whose content is passed as a String rather than a byte array.
 */
public class BlePrintData implements IProguard {

    /**
     * 蓝牙设备的 deviceId
     */
    public String deviceId;

    /**
     * 蓝牙设备 BLE 通信中 serviceId
     */
    public String serviceId;

    /**
     * 蓝牙设备 BLE 通信中 characteristicId
     */
    public String characteristicId;

    /**
     * 要写入Byte数组
     */
    public String content;

}

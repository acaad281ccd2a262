package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.request.IProguardKeeper;

/**
 * Event payload pushed when a characteristic value changes.
 */
public class OnBLECharacteristicValueChangeData implements IProguardKeeper {

    /**
     * deviceId : 蓝牙设备id
     * serviceId : 00001800-0000-1000-8000-00805f9b34fb 蓝牙特征值对应的服务uuid
     * characteristicId : 00002a00-0000-1000-8000-00805f9b34fb 蓝牙特征值的uuid
     * value : ArrayBuffer  蓝牙设备特征值的二进制数据值 ArrayBuffer
     */
    public String deviceId;
    public String serviceId;
    public String characteristicId;
    /**
     * Raw bytes of the characteristic, sent as an ArrayBuffer to the page.
     */
    public byte[] value;
}

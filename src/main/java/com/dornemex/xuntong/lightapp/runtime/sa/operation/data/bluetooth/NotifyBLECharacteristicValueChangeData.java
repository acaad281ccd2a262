package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

/**
 * The boolean state defaults to false, so a request without it asks to disable notification.
 */
public class NotifyBLECharacteristicValueChangeData implements IProguard {

    /**
     * state : false  // 必填，true启用,false停用
     * deviceId : 必填，蓝牙设备 id
     * serviceId : 00001800-0000-1000-8000-00805f9b34fb  // 必填，蓝牙服务 uuid
     * characteristicId : 00002a00-0000-1000-8000-00805f9b34fb  // 必填，特征值 uuid
     */
    public boolean state;
    /**
     * All three ids below are required to locate one characteristic.
     */
    public String deviceId;
    public String serviceId;
    public String characteristicId;
}

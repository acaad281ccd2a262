package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

public class GetBLEDeviceCharacteristicsData implements IProguard {
    /**
     * deviceId : 必填，蓝牙设备 id
     * serviceId : 00001800-0000-1000-8000-00805f9b34fb // 必填，蓝牙服务 uuid
     */
    public String deviceId;
    /**
     * Service UUID whose characteristics are requested, in the full 128-bit form shown above.
     */
    public String serviceId;
}

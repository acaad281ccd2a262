/*
 * Request payload naming, by its required deviceId, the BLE device to connect.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

public class CreateBLEConnectionData implements IProguard {
    /**
     * deviceId : 必填，蓝牙设备 id
     */
    public String deviceId;
}

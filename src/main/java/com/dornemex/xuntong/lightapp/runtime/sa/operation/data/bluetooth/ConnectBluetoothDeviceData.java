/*
 * Payload naming, by deviceId, the Bluetooth device to connect to.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.request.IProguardKeeper;

public class ConnectBluetoothDeviceData implements IProguardKeeper {

    /**
     * deviceId : 蓝牙设备 id
     */
    public String deviceId;
}

/*
 * Event payload reporting whether the BLE device with the given deviceId is now connected.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.request.IProguardKeeper;

public class OnBLEConnectionStateChangeData implements IProguardKeeper {

    /**
     * deviceId : 蓝牙设备 id
     * connected : true
     */
    public String deviceId;
    public boolean connected;

}

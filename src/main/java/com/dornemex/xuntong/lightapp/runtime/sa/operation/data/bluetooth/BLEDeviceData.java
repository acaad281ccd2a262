/*
 * Request payload naming one Bluetooth device by its id.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.android.service.base.IProguard;

public class BLEDeviceData implements IProguard {
    public String deviceId;
}

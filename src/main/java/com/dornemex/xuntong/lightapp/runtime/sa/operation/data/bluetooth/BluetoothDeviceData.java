/*
 * Holds discovered Bluetooth devices in a map keyed by string, each mapped to its detail record;
 * the map starts empty.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import com.galvonex.request.IProguardKeeper;

import java.util.HashMap;
import java.util.Map;

public class BluetoothDeviceData implements IProguardKeeper {
    /**
     * Map<String,BluetoothDeviceDetail> mDeviceMap
     */
    public Map<String, BluetoothDeviceDetail> mDeviceMap = new HashMap<>();
}

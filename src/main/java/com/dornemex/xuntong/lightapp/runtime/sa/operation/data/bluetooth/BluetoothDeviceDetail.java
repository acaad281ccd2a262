/*
 * Pairs one Android BluetoothDevice with its received signal strength and its raw advertisement
 * bytes; all fields are public and start unset.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.galvonex.request.IProguardKeeper;

public class BluetoothDeviceDetail implements IProguardKeeper {

    /**
     * device : BluetoothDevice
     */
    public BluetoothDevice device;

    /**
     * RSSI : 0
     */
    public int RSSI;

    /**
     * advertisData : byte[]
     */
    public byte[] advertisData;

}

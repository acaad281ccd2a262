package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.StartBluetoothDevicesDiscoveryData;

/** bluetooth.startBluetoothDevicesDiscovery: scans for LE devices; each one found goes to the page as onBluetoothDeviceFound. */
public class StartBleDiscoveryOperation extends BleOperation<StartBluetoothDevicesDiscoveryData> {
    @Override
    protected void executeOperation(StartBluetoothDevicesDiscoveryData data) {
        model().startDiscovery(answer());
    }
}

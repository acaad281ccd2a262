package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.galvonex.android.service.base.IProguard;

/** bluetooth.closeBluetoothAdapter: stops discovery and closes every connection of the page. */
public class ReleaseBleAdapterOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        model().close(answer());
    }
}

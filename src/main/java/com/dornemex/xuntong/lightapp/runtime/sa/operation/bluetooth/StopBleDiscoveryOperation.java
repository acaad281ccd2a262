package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.galvonex.android.service.base.IProguard;

/** Stops the LE scan. */
public class StopBleDiscoveryOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        model().stopDiscovery();
        callbackSuccess(model().state());
    }
}

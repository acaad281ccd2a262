package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.galvonex.android.service.base.IProguard;

/** Closes the adapter: stops discovery and closes every connection. */
public class CloseBleAdapterOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        model().close(answer());
    }
}

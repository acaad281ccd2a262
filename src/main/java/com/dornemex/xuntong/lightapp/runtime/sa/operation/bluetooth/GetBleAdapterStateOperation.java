package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.galvonex.android.service.base.IProguard;

/** bluetooth.getBluetoothAdapterState: {available, discovering}. */
public class GetBleAdapterStateOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        callbackSuccess(model().state());
    }
}

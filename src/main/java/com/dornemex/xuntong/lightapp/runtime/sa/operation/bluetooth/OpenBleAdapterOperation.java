package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.galvonex.android.service.base.IProguard;

/** Opens the adapter for the page (without asking the user to turn Bluetooth on). */
public class OpenBleAdapterOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        model().open(mActivity, mWebView, answer());
    }
}

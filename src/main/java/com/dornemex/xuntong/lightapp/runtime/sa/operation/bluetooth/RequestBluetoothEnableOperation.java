package com.dornemex.xuntong.lightapp.runtime.sa.operation.bluetooth;

import com.galvonex.android.service.base.IProguard;

/** bluetooth.openBluetoothAdapter: opens the adapter for the page; when Bluetooth is off the user is asked to turn it on. */
public class RequestBluetoothEnableOperation extends BleOperation<IProguard> {
    @Override
    protected void executeOperation(IProguard data) {
        if (!android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled() && mActivity != null) {
            mActivity.startActivity(new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE));
        }
        model().open(mActivity, mWebView, answer());
    }
}

/*
 * Connects to a Bluetooth device through the shared BluetoothModel and forwards the outcome to the
 * page: the JSON result on success, or the model's error code and message on failure. The page's
 * own argument is not used.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.device;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.OperationCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.BluetoothModel;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;
import com.galvonex.android.service.base.IProguard;

import org.json.JSONObject;

public class ConnectDeviceOperation extends BaseOperation {
	@Override
	protected void executeOperation(IProguard data) {
		BluetoothModel.getInstance().connectDevice(new OperationCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				callbackSuccess(data);
			}

			@Override
			public void fail(int errorCode, String message) {
				// The model's numeric error code is passed through unchanged along with its
				// message.
				onFail(errorCode, message);
			}
		});
	}
}

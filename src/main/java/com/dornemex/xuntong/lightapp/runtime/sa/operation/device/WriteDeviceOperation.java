/*
 * Writes to a Bluetooth device by handing the parsed WriteBluetoothDeviceData to
 * BluetoothModel.writeDevice and relaying its callback: the success JSON goes to callbackSuccess,
 * and the error code and message go to onFail.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.device;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.OperationCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.model.BluetoothModel;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.WriteBluetoothDeviceData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseOperation;

import org.json.JSONObject;

public class WriteDeviceOperation extends BaseOperation<WriteBluetoothDeviceData> {
	@Override
	protected void executeOperation(WriteBluetoothDeviceData data) {
		BluetoothModel.getInstance().writeDevice(data, new OperationCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				// The callback's data parameter shadows the operation's argument, so this forwards
				// the model's result and not the request.
				callbackSuccess(data);
			}

			@Override
			public void fail(int errorCode, String message) {
				onFail(errorCode, message);
			}
		});
	}
}

/*
 * Reports a Bluetooth adapter state change by reading the discovering and available flags from the
 * BluetoothLEModel singleton and sending them as BLUETOOTH_STATE_CHANGE.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.model.BluetoothLEModel;
import com.galvonex.request.IProguardKeeper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙适配器状态改变监听事件
 */
public class BluetoothStateEvent extends BaseEventHandler {

    @Override
    public void handle(IProguardKeeper data) {
        // The incoming data is ignored; the flags are read when handle runs, so they reflect the
        // model's state at dispatch time.
        JSONObject object = new JSONObject();
        try {
            object.put("discovering", BluetoothLEModel.getInstance().isDiscovering());
            object.put("available", BluetoothLEModel.getInstance().isAvailable());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(JsEvent.BLUETOOTH_STATE_CHANGE, object);
    }

}

/*
 * Reports a classic Bluetooth connection state change by building a JSON object with the state and
 * an extra message, then sending it as BLUETOOTH_CONNECTION_STATE_CHANGE.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.OnBluetoothConnectionStateChangeData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传统蓝牙连接状态变化回调.
 */
public class BluetoothConnectionStateEvent extends BaseEventHandler<OnBluetoothConnectionStateChangeData> {

    @Override
    public void handle(OnBluetoothConnectionStateChangeData data) {
        JSONObject object = new JSONObject();
        // A JSONException is only printed, and whatever was put before it is still sent, so a
        // failed first put yields {}.
        try {
            object.put("state", data.state);
            object.put("extraMsg", data.extraMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent(JsEvent.BLUETOOTH_CONNECTION_STATE_CHANGE, object);
    }
}

/*
 * Reports a change in a low-energy Bluetooth device's connection state by serializing the change
 * data with JsonHelper and sending it to the bound web view as BLE_CONNECTION_STATE_CHANGE.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.OnBLEConnectionStateChangeData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

/**
 * 低功耗蓝牙设备连接状态改变事件
 */

public class BleConnectionStateEvent extends BaseEventHandler<OnBLEConnectionStateChangeData> {
    @Override
    public void handle(OnBLEConnectionStateChangeData data) {
        sendEvent(JsEvent.BLE_CONNECTION_STATE_CHANGE, JsonHelper.getInstance().toJson(data));
    }
}

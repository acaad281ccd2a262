/*
 * Pushes a BLE characteristic value change to the page: the change data is serialized by the
 * shared JsonHelper, and the resulting string is sent as BLE_CHARACTERISTIC_VALUE_CHANGE through
 * the base class's sendEvent.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.OnBLECharacteristicValueChangeData;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;

/**
 * 蓝牙特征值变化回调
 */

public class BleCharacteristicChangeEvent extends BaseEventHandler<OnBLECharacteristicValueChangeData> {
    @Override
    public void handle(OnBLECharacteristicValueChangeData data) {
        sendEvent(JsEvent.BLE_CHARACTERISTIC_VALUE_CHANGE, JsonHelper.getInstance().toJson(data));
    }

}

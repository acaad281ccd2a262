/*
 * Reports discovered Bluetooth devices to the page as BLUETOOTH_DEVICE_FOUND, turning each value
 * of the device map into a JSON object with id, name, RSSI and advertising data inside a devices
 * array.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth;

import com.dornemex.xuntong.lightapp.runtime.sa.common.JsEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.BaseEventHandler;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BluetoothDeviceData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BluetoothDeviceDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙设备被找到回调.
 */

public class BluetoothDeviceFoundEvent extends BaseEventHandler<BluetoothDeviceData> {
 
    @Override
    public void handle(BluetoothDeviceData data) {
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        // With null data or a null map nothing is added and {} is sent; an empty map gives
        // {"devices":[]}.
        if (data != null && data.mDeviceMap != null) {
            try {
                // Array order follows the map's value iteration, so two entries give
                // {"devices":[{...},{...}]} in that order.
                for (BluetoothDeviceDetail detail : data.mDeviceMap.values()) {
                    JSONObject deviceObject = new JSONObject();
                    deviceObject.put("deviceId", detail.device.getAddress());
                    deviceObject.put("name", detail.device.getName());
                    deviceObject.put("RSSI", detail.RSSI);
                    deviceObject.put("advertisData", detail.advertisData);

                    array.put(deviceObject);
                }
                // This is added only after the loop, so a JSONException midway is swallowed and
                // the event carries {} instead of a partial list.
                object.put("devices", array);
            } catch (JSONException e) {
            }
        }
        sendEvent(JsEvent.BLUETOOTH_DEVICE_FOUND, object);
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.OperationCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.WriteBluetoothDeviceData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.util.UUID;

/**
 * Classic Bluetooth printers (bluetooth.writeBluetoothDevice, getBondDevice, closeBluetoothConnection):
 * the paired devices, and text written over the serial port profile.
 */
public class BluetoothModel {
    private static final UUID SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final BluetoothModel INSTANCE = new BluetoothModel();

    public static BluetoothModel getInstance() {
        return INSTANCE;
    }

    private BluetoothAdapter adapter(OperationCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            callback.fail(BluetoothLEModel.NOT_AVAILABLE, "bluetooth not available");
            return null;
        }
        return adapter;
    }

    /** The paired devices, ready to print to. */
    public void connectDevice(OperationCallback callback) {
        listDevices(callback);
    }

    public void listDevices(OperationCallback callback) {
        BluetoothAdapter adapter = adapter(callback);
        if (adapter == null) {
            return;
        }
        JSONArray array = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                JSONObject o = new JSONObject();
                o.put("deviceId", device.getAddress());
                o.put("name", device.getName());
                array.put(o);
            }
            result.put("devices", array);
        } catch (JSONException e) {
            // keys are constant
        }
        callback.onSuccess(result);
    }

    /** Writes content (GBK, as printers expect) to the paired device deviceId. */
    public void writeDevice(WriteBluetoothDeviceData data, OperationCallback callback) {
        BluetoothAdapter adapter = adapter(callback);
        if (adapter == null) {
            return;
        }
        if (data == null || data.deviceId == null) {
            callback.fail(BluetoothLEModel.NO_DEVICE, "deviceId required");
            return;
        }
        BluetoothSocket socket = null;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(data.deviceId);
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            out.write((data.content != null ? data.content : "").getBytes("GBK"));
            out.flush();
            callback.onSuccess(null);
        } catch (Exception e) {
            callback.fail(BluetoothLEModel.SYSTEM_ERROR, String.valueOf(e.getMessage()));
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    // already closed
                }
            }
        }
    }
}

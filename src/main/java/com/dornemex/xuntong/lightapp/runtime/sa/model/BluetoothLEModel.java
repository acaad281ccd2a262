package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.dornemex.xuntong.lightapp.runtime.sa.callback.OperationCallback;
import com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth.BleCharacteristicChangeEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth.BleConnectionStateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth.BluetoothDeviceFoundEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.event.bluetooth.BluetoothStateEvent;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BluetoothDeviceData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.BluetoothDeviceDetail;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.OnBLECharacteristicValueChangeData;
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.bluetooth.OnBLEConnectionStateChangeData;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.JsWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Bluetooth LE for pages (the bluetooth.* bridge methods): adapter, discovery, GATT connections,
 * services, characteristics, reads, writes and notifications, on Android's Bluetooth API.
 * Errors follow the page API: 10000 not initialised, 10001 not available, 10002 no device,
 * 10004 no service, 10005 no characteristic, 10006 no connection, 10007 property not supported,
 * 10008 system error.
 */
public class BluetoothLEModel {
    public static final int NOT_INIT = 10000;
    public static final int NOT_AVAILABLE = 10001;
    public static final int NO_DEVICE = 10002;
    public static final int NO_SERVICE = 10004;
    public static final int NO_CHARACTERISTIC = 10005;
    public static final int NO_CONNECTION = 10006;
    public static final int PROPERTY_NOT_SUPPORT = 10007;
    public static final int SYSTEM_ERROR = 10008;

    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BluetoothLEModel INSTANCE = new BluetoothLEModel();

    private Context context;
    private BluetoothAdapter adapter;
    private JsWebView webView;
    private boolean discovering;
    private final Map<String, BluetoothDeviceDetail> found = new LinkedHashMap<>();
    private final Map<String, BluetoothGatt> gatts = new LinkedHashMap<>();
    private final Map<String, OperationCallback> pending = new LinkedHashMap<>();

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            BluetoothDeviceDetail detail = new BluetoothDeviceDetail();
            detail.device = device;
            detail.RSSI = rssi;
            detail.advertisData = scanRecord;
            synchronized (found) {
                found.put(device.getAddress(), detail);
            }
            if (webView != null) {
                BluetoothDeviceData data = new BluetoothDeviceData();
                data.mDeviceMap.put(device.getAddress(), detail);
                new BluetoothDeviceFoundEvent().bind(webView, data);
            }
        }
    };

    public static BluetoothLEModel getInstance() {
        return INSTANCE;
    }

    /** Opens the adapter for the page; the page's web view then receives the bluetooth events. */
    public synchronized void open(Context ctx, JsWebView view, OperationCallback callback) {
        context = ctx.getApplicationContext();
        webView = view;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
        if (adapter == null || !adapter.isEnabled()) {
            callback.fail(NOT_AVAILABLE, "bluetooth not available");
            return;
        }
        callback.onSuccess(state());
    }

    public synchronized void close(OperationCallback callback) {
        stopDiscovery();
        for (BluetoothGatt gatt : gatts.values()) {
            gatt.close();
        }
        gatts.clear();
        found.clear();
        adapter = null;
        callback.onSuccess(null);
    }

    public boolean isAvailable() {
        return adapter != null && adapter.isEnabled();
    }

    public boolean isDiscovering() {
        return discovering;
    }

    public JSONObject state() {
        JSONObject o = new JSONObject();
        try {
            o.put("available", isAvailable());
            o.put("discovering", discovering);
        } catch (JSONException e) {
            // keys are constant
        }
        return o;
    }

    private boolean ready(OperationCallback callback) {
        if (adapter == null) {
            callback.fail(NOT_INIT, "bluetooth adapter not opened");
            return false;
        }
        if (!adapter.isEnabled()) {
            callback.fail(NOT_AVAILABLE, "bluetooth not available");
            return false;
        }
        return true;
    }

    public synchronized void startDiscovery(OperationCallback callback) {
        if (!ready(callback)) {
            return;
        }
        if (!discovering) {
            discovering = adapter.startLeScan(scanCallback);
            notifyState();
        }
        if (discovering) {
            callback.onSuccess(state());
        } else {
            callback.fail(SYSTEM_ERROR, "discovery not started");
        }
    }

    public synchronized void stopDiscovery() {
        if (adapter != null && discovering) {
            adapter.stopLeScan(scanCallback);
        }
        if (discovering) {
            discovering = false;
            notifyState();
        }
    }

    private void notifyState() {
        if (webView != null) {
            new BluetoothStateEvent().bind(webView, null);
        }
    }

    public JSONArray foundDevices() {
        JSONArray array = new JSONArray();
        synchronized (found) {
            for (BluetoothDeviceDetail d : found.values()) {
                array.put(describe(d.device, d.RSSI));
            }
        }
        return array;
    }

    public JSONArray connectedDevices() {
        JSONArray array = new JSONArray();
        synchronized (this) {
            for (BluetoothGatt gatt : gatts.values()) {
                array.put(describe(gatt.getDevice(), 0));
            }
        }
        return array;
    }

    public int rssi(String deviceId) {
        synchronized (found) {
            BluetoothDeviceDetail d = found.get(deviceId);
            return d != null ? d.RSSI : 0;
        }
    }

    private static JSONObject describe(BluetoothDevice device, int rssi) {
        JSONObject o = new JSONObject();
        try {
            o.put("deviceId", device.getAddress());
            o.put("name", device.getName());
            o.put("RSSI", rssi);
        } catch (JSONException e) {
            // keys are constant
        }
        return o;
    }

    public synchronized void connect(final String deviceId, final OperationCallback callback) {
        if (!ready(callback)) {
            return;
        }
        if (gatts.containsKey(deviceId)) {
            callback.onSuccess(null);
            return;
        }
        BluetoothDevice device;
        try {
            device = adapter.getRemoteDevice(deviceId);
        } catch (IllegalArgumentException e) {
            callback.fail(NO_DEVICE, "no device " + deviceId);
            return;
        }
        pending.put("connect:" + deviceId, callback);
        BluetoothGatt gatt = device.connectGatt(context, false, gattCallback);
        if (gatt == null) {
            pending.remove("connect:" + deviceId);
            callback.fail(SYSTEM_ERROR, "connect failed");
            return;
        }
        gatts.put(deviceId, gatt);
    }

    public synchronized void disconnect(String deviceId, OperationCallback callback) {
        BluetoothGatt gatt = gatts.remove(deviceId);
        if (gatt == null) {
            callback.fail(NO_CONNECTION, "not connected " + deviceId);
            return;
        }
        gatt.disconnect();
        gatt.close();
        callback.onSuccess(null);
    }

    public synchronized void services(String deviceId, OperationCallback callback) {
        BluetoothGatt gatt = gatts.get(deviceId);
        if (gatt == null) {
            callback.fail(NO_CONNECTION, "not connected " + deviceId);
            return;
        }
        if (!gatt.getServices().isEmpty()) {
            callback.onSuccess(servicesOf(gatt));
            return;
        }
        pending.put("services:" + deviceId, callback);
        if (!gatt.discoverServices()) {
            pending.remove("services:" + deviceId);
            callback.fail(SYSTEM_ERROR, "service discovery failed");
        }
    }

    private static JSONObject servicesOf(BluetoothGatt gatt) {
        JSONArray array = new JSONArray();
        for (BluetoothGattService s : gatt.getServices()) {
            JSONObject o = new JSONObject();
            try {
                o.put("uuid", s.getUuid().toString().toUpperCase());
                o.put("isPrimary", s.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY);
            } catch (JSONException e) {
                // keys are constant
            }
            array.put(o);
        }
        return wrap("services", array);
    }

    private static JSONObject wrap(String key, Object value) {
        JSONObject o = new JSONObject();
        try {
            o.put(key, value);
        } catch (JSONException e) {
            // key is constant
        }
        return o;
    }

    private BluetoothGattCharacteristic find(String deviceId, String serviceId, String characteristicId, OperationCallback callback) {
        BluetoothGatt gatt = gatts.get(deviceId);
        if (gatt == null) {
            callback.fail(NO_CONNECTION, "not connected " + deviceId);
            return null;
        }
        BluetoothGattService service;
        try {
            service = gatt.getService(UUID.fromString(serviceId));
        } catch (Exception e) {
            service = null;
        }
        if (service == null) {
            callback.fail(NO_SERVICE, "no service " + serviceId);
            return null;
        }
        if (characteristicId == null) {
            return null;
        }
        BluetoothGattCharacteristic c;
        try {
            c = service.getCharacteristic(UUID.fromString(characteristicId));
        } catch (Exception e) {
            c = null;
        }
        if (c == null) {
            callback.fail(NO_CHARACTERISTIC, "no characteristic " + characteristicId);
        }
        return c;
    }

    public synchronized void characteristics(String deviceId, String serviceId, OperationCallback callback) {
        BluetoothGatt gatt = gatts.get(deviceId);
        if (gatt == null) {
            callback.fail(NO_CONNECTION, "not connected " + deviceId);
            return;
        }
        BluetoothGattService service;
        try {
            service = gatt.getService(UUID.fromString(serviceId));
        } catch (Exception e) {
            service = null;
        }
        if (service == null) {
            callback.fail(NO_SERVICE, "no service " + serviceId);
            return;
        }
        JSONArray array = new JSONArray();
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            int p = c.getProperties();
            JSONObject props = new JSONObject();
            JSONObject o = new JSONObject();
            try {
                props.put("read", (p & BluetoothGattCharacteristic.PROPERTY_READ) != 0);
                props.put("write", (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0);
                props.put("notify", (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0);
                props.put("indicate", (p & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0);
                o.put("uuid", c.getUuid().toString().toUpperCase());
                o.put("properties", props);
            } catch (JSONException e) {
                // keys are constant
            }
            array.put(o);
        }
        callback.onSuccess(wrap("characteristics", array));
    }

    public synchronized void read(String deviceId, String serviceId, String characteristicId, OperationCallback callback) {
        BluetoothGattCharacteristic c = find(deviceId, serviceId, characteristicId, callback);
        if (c == null) {
            return;
        }
        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            callback.fail(PROPERTY_NOT_SUPPORT, "read not supported");
            return;
        }
        pending.put("read:" + deviceId + c.getUuid(), callback);
        if (!gatts.get(deviceId).readCharacteristic(c)) {
            pending.remove("read:" + deviceId + c.getUuid());
            callback.fail(SYSTEM_ERROR, "read failed");
        }
    }

    public synchronized void write(String deviceId, String serviceId, String characteristicId, byte[] value, OperationCallback callback) {
        BluetoothGattCharacteristic c = find(deviceId, serviceId, characteristicId, callback);
        if (c == null) {
            return;
        }
        if ((c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.fail(PROPERTY_NOT_SUPPORT, "write not supported");
            return;
        }
        c.setValue(value);
        pending.put("write:" + deviceId + c.getUuid(), callback);
        if (!gatts.get(deviceId).writeCharacteristic(c)) {
            pending.remove("write:" + deviceId + c.getUuid());
            callback.fail(SYSTEM_ERROR, "write failed");
        }
    }

    public synchronized void notify(String deviceId, String serviceId, String characteristicId, boolean enable, OperationCallback callback) {
        BluetoothGattCharacteristic c = find(deviceId, serviceId, characteristicId, callback);
        if (c == null) {
            return;
        }
        int p = c.getProperties();
        if ((p & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            callback.fail(PROPERTY_NOT_SUPPORT, "notify not supported");
            return;
        }
        BluetoothGatt gatt = gatts.get(deviceId);
        if (!gatt.setCharacteristicNotification(c, enable)) {
            callback.fail(SYSTEM_ERROR, "notify failed");
            return;
        }
        BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CONFIG);
        if (d != null) {
            d.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            gatt.writeDescriptor(d);
        }
        callback.onSuccess(null);
    }

    private synchronized OperationCallback take(String key) {
        return pending.remove(key);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String id = gatt.getDevice().getAddress();
            boolean connected = newState == BluetoothProfile.STATE_CONNECTED;
            OperationCallback cb = take("connect:" + id);
            if (!connected) {
                synchronized (BluetoothLEModel.this) {
                    gatts.remove(id);
                }
                gatt.close();
            }
            if (cb != null) {
                if (connected) {
                    cb.onSuccess(null);
                } else {
                    cb.fail(SYSTEM_ERROR, "connect failed, status " + status);
                }
            }
            if (webView != null) {
                OnBLEConnectionStateChangeData data = new OnBLEConnectionStateChangeData();
                data.deviceId = id;
                data.connected = connected;
                new BleConnectionStateEvent().bind(webView, data);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            OperationCallback cb = take("services:" + gatt.getDevice().getAddress());
            if (cb != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onSuccess(servicesOf(gatt));
                } else {
                    cb.fail(SYSTEM_ERROR, "service discovery failed, status " + status);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            OperationCallback cb = take("read:" + gatt.getDevice().getAddress() + c.getUuid());
            if (cb != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onSuccess(null);
                } else {
                    cb.fail(SYSTEM_ERROR, "read failed, status " + status);
                }
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                changed(gatt, c);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            OperationCallback cb = take("write:" + gatt.getDevice().getAddress() + c.getUuid());
            if (cb != null) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    cb.onSuccess(null);
                } else {
                    cb.fail(SYSTEM_ERROR, "write failed, status " + status);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            changed(gatt, c);
        }
    };

    /** A read or notified value goes to the page as onBLECharacteristicValueChange. */
    private void changed(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
        if (webView == null) {
            return;
        }
        OnBLECharacteristicValueChangeData data = new OnBLECharacteristicValueChangeData();
        data.deviceId = gatt.getDevice().getAddress();
        data.serviceId = c.getService().getUuid().toString().toUpperCase();
        data.characteristicId = c.getUuid().toString().toUpperCase();
        data.value = c.getValue();
        new BleCharacteristicChangeEvent().bind(webView, data);
    }
}

package com.galvonex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.melvenix.android.util.ContextUtils;

import java.util.UUID;

/**
 * A stable id for this install: ANDROID_ID when the system gives one, else a random UUID; kept in
 * preferences so it does not change.
 */
public final class DeviceIdProvider {

    private static final DeviceIdProvider INSTANCE = new DeviceIdProvider();
    private static final String PREFS = "melvenix_device";
    private static final String KEY = "device_id";

    private String deviceId;

    public static DeviceIdProvider getInstance() {
        return INSTANCE;
    }

    private DeviceIdProvider() {
    }

    public synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Context context = ContextUtils.getContext();
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.isEmpty() || "9774d56d682e549c".equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString(KEY, id).apply();
        }
        deviceId = id;
        return id;
    }
}

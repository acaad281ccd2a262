package com.pelrofen.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SDK 的设备号、授权码信息与本地记录
 */
public class InnerUtil {
    private static final String PREFS = "pelrofen_sdk";
    private static final String KEY_DEVICE_ID = "device_id";
    private final SharedPreferences prefs;
    private String secret;

    public InnerUtil(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A random id made once and kept. */
    public String getDeviceId(Context context) {
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** An open API key is 32 hex characters; other keys go to the engine. */
    public boolean isOpenApiKey(String key) {
        return key != null && key.matches("[0-9a-fA-F]{32}");
    }

    /**
     * Open API keys are verified by the vendor's service, which is not reachable here, so the key is
     * refused (SDK_INIT_KEY_ERROR).
     */
    public int openApiCheck(String key) {
        secret = null;
        return BCRSDK.SDK_INIT_KEY_ERROR;
    }

    public String getSecret() {
        return secret;
    }

    /** The report type a key carries is read by the engine; without it nothing is reported. */
    public int getReportType(String key) {
        return 0;
    }

    /** The vendor id a key carries is read by the engine; without it the default stays. */
    public String getVendorId(String key) {
        return null;
    }

    public long getLongData(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void setLongData(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public int getIntData(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setIntData(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}

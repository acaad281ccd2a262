/*
 * Holds the contract shared with ConfigProvider (authority, path names, match codes and column
 * names) and resolves keys to values. String keys are dispatched by exact, case-sensitive match to
 * the device ID or the stored open token. Long lookups return 0.
 */
package com.galvonex.utils.provider;

import android.text.TextUtils;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.utils.DeviceIdProvider;

public class ConfigValues {

    public static final String AUTHORITY = "com.zennonia.yzj.configProvider";
    public static final String PATH_GETSTRING = "getString";
    public static final String PATH_GETLONG = "getLong";
    public static final int TYPE_GETSTRING = 1;
    public static final int TYPE_GETLONG = 2;
    /**
     * Both column names are the same literal, so clients read the column "value" from either
     * route.
     */
    public static final String FROMCONTENTPROVIDER_STR = "value";
    public static final String FROMCONTENTPROVIDER_LONG = "value";

    /**
     * A null or empty key, or any key other than the two literal cases, returns null. The provider
     * turns that into a null cursor.
     */
    public static String getValueByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        switch (key) {
            case "deviceID":
                value = DeviceIdProvider.getInstance().getDeviceId();
                break;
            case "openToken":
                value = getOpenToken();
                break;
            default:
                break;
        }
        return value;
    }

    public static String getOpenToken() {
        return PreferenceStore.getInstance().getOpenToken();
    }

    /**
     * Returns 0 for every key, so the provider's long route always carries 0.
     */
    public static long getLongByKey(String key) {
        if (TextUtils.isEmpty(key)) {

        }
        return 0;
    }
}

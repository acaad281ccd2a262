package com.dornemex.emp.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvonex.networksdk.SdkConfig;
import com.melvenix.android.util.ContextUtils;

/**
 * App-wide key-value preferences (not tied to a user): the signed-in profile (xt_me_*, open_*),
 * the login name and the open token. A missing string reads as null, a missing number as 0.
 */
public class PreferenceStore {

    private static final String FILE = "emp_preferences";
    private static final String KEY_OPEN_TOKEN = "openToken";

    private static volatile PreferenceStore instance;

    private final SharedPreferences prefs;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(ContextUtils.getContext());
                }
            }
        }
        return instance;
    }

    PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public String getOpenToken() {
        return prefs.getString(KEY_OPEN_TOKEN, "");
    }

    /**
     * The token is also handed to networksdk, so both network stacks send the same one.
     */
    public void setOpenToken(String openToken) {
        prefs.edit().putString(KEY_OPEN_TOKEN, openToken).apply();
        SdkConfig.getInstance().setOpenToken(openToken);
    }
}

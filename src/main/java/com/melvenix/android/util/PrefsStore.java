package com.melvenix.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * A named SharedPreferences file: typed reads with defaults ("" / false / 0 when none is given)
 * and writes that are committed at once (put* returns whether the write succeeded).
 */
public class PrefsStore {

    private final String name;
    private SharedPreferences sp;

    public PrefsStore(String name) {
        this.name = name;
    }

    private synchronized SharedPreferences sp() {
        if (sp == null) {
            sp = ContextUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public SharedPreferences.Editor getEditor() {
        return sp().edit();
    }

    public boolean contains(String key) {
        return sp().contains(key);
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public String getStringValue(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return sp().getStringSet(key, defValues);
    }

    public boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp().getInt(key, 0);
    }

    public int getIntValue(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public long getLongValue(String key, long defValue) {
        return sp().getLong(key, defValue);
    }

    public boolean putString(String key, String value) {
        return sp().edit().putString(key, value).commit();
    }

    public void putStringSet(String key, Set<String> values) {
        sp().edit().putStringSet(key, values).apply();
    }

    public boolean putBoolean(String key, boolean value) {
        return sp().edit().putBoolean(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return sp().edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return sp().edit().putLong(key, value).commit();
    }

    public void remove(String key) {
        sp().edit().remove(key).apply();
    }
}

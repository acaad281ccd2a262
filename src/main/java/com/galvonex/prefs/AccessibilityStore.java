/*
 * Keeps two string settings, an accessibility version and location, in a PreferenceStore held in a
 * static field. init must run first: before it, reads return an empty string and writes are
 * dropped. Writes use commit, so they reach storage before returning.
 */
package com.galvonex.prefs;

public class AccessibilityStore {
    private static PreferenceStore store;

    public static String getAccessibilityVersion() {
        return getString("accessibility_version");
    }

    public static String getAccessibilityLocation() {
        return getString("accessibility_location");
    }


    public static String getString(String key) {
        if (store == null) {
            return "";
        }
        return store.getString(key, "");
    }

    public static void init() {
        if (store == null) {
            store = new PreferenceStore();
        }
    }

    public static void putString(String key, String value) {
        if (store == null) {
            return;
        }
        store.edit().putString(key, value).commit();
    }


    public static void setAccessibilityVersion(String version) {
        putString("accessibility_version", version);
    }

    public static void setAccessibilityLocation(String location) {
        putString("accessibility_location", location);
    }
}

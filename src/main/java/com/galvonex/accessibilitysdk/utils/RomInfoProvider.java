package com.galvonex.accessibilitysdk.utils;

import java.lang.reflect.Method;

/**
 * Reads system properties (ROM name and version keys such as ro.miui.ui.version.name).
 */
public final class RomInfoProvider {

    private RomInfoProvider() {
    }

    /** The property's value, or def when it is unset or can not be read. */
    public static String get(String key, String def) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, def);
            return value == null ? def : (String) value;
        } catch (Exception e) {
            return def;
        }
    }
}

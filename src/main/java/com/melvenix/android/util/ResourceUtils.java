package com.melvenix.android.util;

/**
 * Strings from the app's resources, read through the application context.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString2(int resId) {
        return ContextUtils.getString2(resId);
    }
}

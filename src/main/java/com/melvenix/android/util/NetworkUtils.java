package com.melvenix.android.util;

import android.os.Build;
import android.os.Environment;

/**
 * Device and storage facts used when setting up caches and reporting the device.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The device model, e.g. "Pixel 7". */
    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}

package com.galvonex.intent.util;

import android.os.Environment;

/**
 * Whether shared storage is mounted and writable, so downloads can be saved.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

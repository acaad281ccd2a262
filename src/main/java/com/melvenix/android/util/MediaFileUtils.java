package com.melvenix.android.util;

import android.media.MediaScannerConnection;

/**
 * Tells the media store about a new or changed file so galleries show it.
 */
public final class MediaFileUtils {

    private MediaFileUtils() {
    }

    public static void notifyMediaFile(String path) {
        if (path == null || ContextUtils.getContext() == null) {
            return;
        }
        MediaScannerConnection.scanFile(ContextUtils.getContext(), new String[]{path}, null, null);
    }
}

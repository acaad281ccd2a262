package com.dornemex.eas.eclite.ui.utils;

import com.melvenix.android.domain.KdFileInfo;

/**
 * Fills a file's name, type and size from a download's headers (see DownloadFileUtils).
 */
public final class FileInfoUtils {

    private FileInfoUtils() {
    }

    public static void fillFileInfo(String mimeType, String url, String contentDisposition, KdFileInfo info) {
        DownloadFileUtils.fillFileInfo(mimeType, url, contentDisposition, info);
    }
}

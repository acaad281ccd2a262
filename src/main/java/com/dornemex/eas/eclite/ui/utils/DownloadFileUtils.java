package com.dornemex.eas.eclite.ui.utils;

import android.webkit.URLUtil;

import com.melvenix.android.domain.KdFileInfo;

/**
 * Names a file that a web page offers for download.
 */
public final class DownloadFileUtils {

    private DownloadFileUtils() {
    }

    /**
     * Sets name, extension and id of the file from the download's URL, Content-Disposition and MIME
     * type; the id is the URL's hash, so the same link maps to the same local file.
     */
    public static void fillFileInfo(String mimeType, String url, String contentDisposition, KdFileInfo info) {
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        info.setFileName(name);
        info.setFileExt(FileNameUtils.getFileExt(name));
        info.setFileId(HashUtil.hash(url));
    }
}

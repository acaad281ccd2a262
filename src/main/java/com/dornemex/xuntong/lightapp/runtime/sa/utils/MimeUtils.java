package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import android.webkit.MimeTypeMap;

/** MIME type of a url or file name, from its extension. */
public final class MimeUtils {
    private MimeUtils() {
    }

    public static String getMimeType(String url) {
        if (url == null) {
            return "text/plain";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String ext = "";
        int dot = path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/')) {
            ext = path.substring(dot + 1).toLowerCase();
        }
        if ("js".equals(ext)) {
            return "application/javascript";
        }
        if ("css".equals(ext)) {
            return "text/css";
        }
        if ("html".equals(ext) || "htm".equals(ext)) {
            return "text/html";
        }
        if ("json".equals(ext)) {
            return "application/json";
        }
        if ("svg".equals(ext)) {
            return "image/svg+xml";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type != null ? type : "application/octet-stream";
    }
}

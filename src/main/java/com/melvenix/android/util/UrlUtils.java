package com.melvenix.android.util;

import com.melvenix.android.config.ConfigHelper;

/**
 * Builds request URLs on the server host that ConfigHelper holds.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * A full http(s) URL is returned as it is; a path, with or without a leading slash, is joined
     * to ConfigHelper.host with one slash.
     */
    public static String buildUrl(String path) {
        if (path == null) {
            return ConfigHelper.host;
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String base = ConfigHelper.host;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    public static String buildApiUrl(String path) {
        return buildUrl(path);
    }

    public static String getApiUrl(String path) {
        return buildUrl(path);
    }

    public static String createApiUrl(String path) {
        return buildUrl(path);
    }

    public static String createRequestUrl(String path) {
        return buildUrl(path);
    }

    public static String createServerUrl(String path) {
        return buildUrl(path);
    }

    public static String buildServerUrl(String path) {
        return buildUrl(path);
    }

    public static String getServiceUrl(String path) {
        return buildUrl(path);
    }

    public static String getDocServiceUrl(String path) {
        return buildUrl(path);
    }

    public static String getSnsUrl(String path) {
        return buildUrl(path);
    }

    public static String buildLegacyUrl(String path) {
        return buildUrl(path);
    }

    public static String getFullUrl(String path) {
        return buildUrl(path);
    }

    public static String toFullUrl(String path) {
        return buildUrl(path);
    }

    public static String jQ(String path) {
        return buildUrl(path);
    }
}

package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Values put into a link's query: UTF-8 URL-encoded, null as "".
 */
public final class UrlParamUtils {

    private UrlParamUtils() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

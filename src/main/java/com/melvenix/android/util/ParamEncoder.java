package com.melvenix.android.util;

/**
 * Encodes a request parameter that carries free text (e.g. the invite's dynamic parameter) for the
 * query string: UTF-8 URL-encoding.
 */
public final class ParamEncoder {

    private ParamEncoder() {
    }

    public static String encode(String value) {
        return UrlParamUtils.encode(value);
    }
}

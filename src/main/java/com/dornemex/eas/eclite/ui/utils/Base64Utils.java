package com.dornemex.eas.eclite.ui.utils;

/**
 * Base64 of bytes, without line breaks (see Base64Util).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] bytes) {
        return Base64Util.encode(bytes);
    }
}

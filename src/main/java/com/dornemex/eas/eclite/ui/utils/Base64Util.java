package com.dornemex.eas.eclite.ui.utils;

import android.util.Base64;

/**
 * Base64 without line breaks.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Accepts text with or without line breaks; a "data:...;base64," prefix is skipped.
     */
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        int comma = text.indexOf(";base64,");
        if (comma >= 0) {
            text = text.substring(comma + ";base64,".length());
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}

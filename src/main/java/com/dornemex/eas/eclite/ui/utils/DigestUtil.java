package com.dornemex.eas.eclite.ui.utils;

/**
 * MD5 hex digest of a text (see HashUtil).
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(String text) {
        return HashUtil.hash(text);
    }
}

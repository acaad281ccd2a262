package com.dornemex.eas.eclite.ui.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 of a text (UTF-8), as 32 lower-case hex digits.
 */
public final class HashUtil {

    private HashUtil() {
    }

    public static String hash(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

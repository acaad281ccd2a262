package com.dornemex.eas.eclite.ui.utils;

/**
 * AES with the caller's key, Base64 out (see CryptUtils).
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    public static String encrypt(String text, String key) {
        return CryptUtils.encrypt(text, key);
    }
}

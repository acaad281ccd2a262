package com.dornemex.eas.eclite.ui.utils;

/**
 * AES of bytes with the caller's key (see CryptUtils).
 */
public final class CryptoUtil {

    private CryptoUtil() {
    }

    public static byte[] encrypt(byte[] data, String key) {
        return CryptUtils.encrypt(data, key);
    }
}

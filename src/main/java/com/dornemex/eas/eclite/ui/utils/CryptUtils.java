package com.dornemex.eas.eclite.ui.utils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the key the caller passes: its UTF-8 bytes, cut or zero-padded to 16.
 * Text goes in as UTF-8 and comes out as Base64.
 */
public final class CryptUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private CryptUtils() {
    }

    public static String encrypt(String text, String key) {
        if (text == null) {
            return null;
        }
        return Base64Util.encode(encrypt(text.getBytes(UTF8), key));
    }

    public static byte[] encrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec keyOf(String key) {
        byte[] bytes = Arrays.copyOf((key == null ? "" : key).getBytes(UTF8), 16);
        return new SecretKeySpec(bytes, "AES");
    }
}

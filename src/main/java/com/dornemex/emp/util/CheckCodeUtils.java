package com.dornemex.emp.util;

import com.dornemex.emp.core.CryptoUtils;

/**
 * A check code tied to its phone number, as it goes to the server (see CryptoUtils).
 */
public final class CheckCodeUtils {

    private CheckCodeUtils() {
    }

    public static String encode(String phone, String checkCode) {
        return CryptoUtils.encrypt(phone, checkCode);
    }
}

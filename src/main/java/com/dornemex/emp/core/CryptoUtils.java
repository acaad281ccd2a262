package com.dornemex.emp.core;

import com.dornemex.eas.eclite.ui.utils.CryptUtils;

/**
 * A password or check code as it goes to the server: AES-encrypted with the account as the key,
 * Base64 (see CryptUtils).
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    public static String encrypt(String account, String secret) {
        return CryptUtils.encrypt(secret, account);
    }
}

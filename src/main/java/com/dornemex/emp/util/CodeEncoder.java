package com.dornemex.emp.util;

/**
 * A check code tied to its phone number, as it goes to the server (see CheckCodeUtils).
 */
public final class CodeEncoder {

    private CodeEncoder() {
    }

    public static String encode(String phone, String checkCode) {
        return CheckCodeUtils.encode(phone, checkCode);
    }
}

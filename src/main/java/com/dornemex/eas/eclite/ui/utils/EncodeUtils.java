package com.dornemex.eas.eclite.ui.utils;

/**
 * Bytes go out as Base64; a user id (wbUserId) goes out as its MD5 hex digest (see UserIdEncoder).
 */
public final class EncodeUtils {

    private EncodeUtils() {
    }

    public static String encode(byte[] bytes) {
        return Base64Util.encode(bytes);
    }

    public static String encode(String userId) {
        return UserIdEncoder.encode(userId);
    }
}

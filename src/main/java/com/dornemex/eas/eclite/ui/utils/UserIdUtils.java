package com.dornemex.eas.eclite.ui.utils;

/**
 * A wbUserId in the form handed to light apps (see UserIdEncoder).
 */
public final class UserIdUtils {

    private UserIdUtils() {
    }

    public static String normalizeUserId(String wbUserId) {
        return UserIdEncoder.encode(wbUserId);
    }
}

package com.dornemex.eas.eclite.ui.utils;

/**
 * The form of a wbUserId handed to light apps: its MD5 hex digest, so the internal id is not shown.
 */
public final class UserIdEncoder {

    private UserIdEncoder() {
    }

    public static String encode(String wbUserId) {
        return HashUtil.hash(wbUserId);
    }
}

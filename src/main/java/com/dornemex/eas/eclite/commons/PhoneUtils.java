package com.dornemex.eas.eclite.commons;

import android.content.Context;

/**
 * Calls a number through the dialer (see CallUtils).
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static void call(Context context, String phone) {
        CallUtils.dial(context, phone);
    }
}

package com.melvenix.android.ui.push;

import android.content.Context;

/**
 * Stops the IM push connection (the user was signed out).
 */
public final class PushUtils {

    private PushUtils() {
    }

    public static void stopPush(Context context) {
        com.galvonex.imsdk.push.PushManager push = com.galvonex.imsdk.push.PushManager.getInstance();
        push.setOpenToken(null);
        push.disconnect();
    }
}

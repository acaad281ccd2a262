package com.melvenix.android.ui.push;

import android.content.Context;

import com.galvonex.networksdk.SdkConfig;

/**
 * Starts the IM push connection for the signed-in user, and brings it back when the app returns
 * to the foreground.
 */
public final class PushManager {

    private PushManager() {
    }

    /** Connects the push channel with the user's open token. */
    public static void startPush(Context context) {
        com.galvonex.imsdk.push.PushManager push = com.galvonex.imsdk.push.PushManager.getInstance();
        push.setOpenToken(SdkConfig.getInstance().getOpenToken());
        push.connect();
    }

    /** Reconnects the push channel when it dropped while the app was away. */
    public static void resumePush(Context context) {
        com.galvonex.imsdk.push.PushManager push = com.galvonex.imsdk.push.PushManager.getInstance();
        if (push.getOpenToken() != null && !push.isConnected()) {
            push.connect();
        }
    }
}

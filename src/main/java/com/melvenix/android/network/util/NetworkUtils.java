package com.melvenix.android.network.util;

import android.content.Context;

/**
 * The active connection's kind for reports: "wifi", "4g", "3g", "2g" or "none" (see the log
 * SDK's NetworkUtils).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static String getNetworkType(Context context) {
        return com.galvonex.logsdk.util.NetworkUtils.getNetworkType(context);
    }
}

package com.galvonex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galvonex.common.AppContextProvider;

/**
 * Whether the device has a network connection.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected() {
        Context context = AppContextProvider.getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

package com.melvenix.android.util;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the app-list screens, by a local broadcast, that the team's app list changed: reload it
 * from the server (force refresh) or from the local table (query).
 */
public final class AppListCache {

    public static final String ACTION_FORCE_REFRESH = "com.melvenix.android.applist.FORCE_REFRESH";
    public static final String ACTION_QUERY = "com.melvenix.android.applist.QUERY";

    private AppListCache() {
    }

    public static void sendForceRefreshBroadcast() {
        send(ACTION_FORCE_REFRESH);
    }

    public static void sendQueryBroadcast() {
        send(ACTION_QUERY);
    }

    private static void send(String action) {
        if (ContextUtils.getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(ContextUtils.getContext()).sendBroadcast(new Intent(action));
    }
}

package com.galvonex.common;

import android.app.Application;
import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;

/**
 * The application context for code that has no context of its own, and the server host that
 * requests are built on after an environment switch.
 */
public final class AppContextProvider {

    private static volatile String host;

    private AppContextProvider() {
    }

    public static Context getAppContext() {
        Context context = MelvenixApplication.getContext();
        return context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Application getApp() {
        return (Application) getAppContext();
    }

    /** Remembers the host chosen by an environment switch. */
    public static void setHost(String newHost) {
        host = newHost;
    }
}

package com.dornemex.eas.eclite.ui;

import android.content.Context;

import com.melvenix.android.util.ContextUtils;

/**
 * Whether one of the app's screens is in front: screens report resume and pause, and the sync
 * worker polls only while the app is active.
 */
public final class EContactApplication {

    private static volatile int resumed;

    private EContactApplication() {
    }

    public static Context getInstance() {
        return ContextUtils.getContext();
    }

    public static synchronized void onActivityResumed() {
        resumed++;
    }

    public static synchronized void onActivityPaused() {
        if (resumed > 0) {
            resumed--;
        }
    }

    public static boolean isActive() {
        return resumed > 0;
    }
}

package com.galvonex.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the resumed activity and whether the app is in the foreground.
 */
public final class ActivityStateMonitor {

    private static final ActivityStateMonitor INSTANCE = new ActivityStateMonitor();

    private WeakReference<Activity> resumed;
    private int resumedCount;

    public static ActivityStateMonitor getInstance() {
        return INSTANCE;
    }

    private ActivityStateMonitor() {
    }

    public synchronized void onActivityResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
        resumedCount++;
    }

    public synchronized void onActivityPaused(Activity activity) {
        if (resumedCount > 0) {
            resumedCount--;
        }
        if (resumed != null && resumed.get() == activity) {
            resumed = null;
        }
    }

    public synchronized Activity getResumedActivity() {
        return resumed == null ? null : resumed.get();
    }

    public synchronized boolean isForeground() {
        return resumedCount > 0;
    }
}

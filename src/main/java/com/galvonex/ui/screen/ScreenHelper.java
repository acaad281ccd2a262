package com.galvonex.ui.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells registered screens when the device screen turns off or on (while at least one screen is
 * registered, a receiver listens on the application context).
 */
public final class ScreenHelper {

    public interface ScreenCallback {
        default void onScreenOff() {
        }

        default void onScreenOn() {
        }
    }

    private static final List<ScreenCallback> callbacks = new ArrayList<>();
    private static Context appContext;
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean off = Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
            for (ScreenCallback callback : new ArrayList<>(callbacks)) {
                if (off) {
                    callback.onScreenOff();
                } else {
                    callback.onScreenOn();
                }
            }
        }
    };

    private ScreenHelper() {
    }

    public static synchronized void register(ScreenCallback callback) {
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        if (appContext == null && callback instanceof Context) {
            appContext = ((Context) callback).getApplicationContext();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            appContext.registerReceiver(receiver, filter);
        }
        callbacks.add(callback);
    }

    public static synchronized void unregister(ScreenCallback callback) {
        callbacks.remove(callback);
        if (callbacks.isEmpty() && appContext != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
            }
            appContext = null;
        }
    }
}

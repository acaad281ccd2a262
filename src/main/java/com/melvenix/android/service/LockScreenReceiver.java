package com.melvenix.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.notify.NotifierManager;
import com.melvenix.android.util.DensityUtils;

/**
 * Home's screen receiver: when the screen goes off with the gesture lock on, the lock is due the
 * next time a screen of the app resumes; the app's "cancel notifications" broadcast clears its
 * notifications.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    public static final String ACTION_CANCEL_NOTIFY = "com.melvenix.client.notify.cancel.broadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (AppPrefs.isLock()) {
                DensityUtils.stopLockTimer();
                RuntimeState.screenLockTime = DensityUtils.lockThreshold;
            }
        } else if (ACTION_CANCEL_NOTIFY.equals(action)) {
            NotifierManager.getInstance().cancelAll();
        }
    }
}

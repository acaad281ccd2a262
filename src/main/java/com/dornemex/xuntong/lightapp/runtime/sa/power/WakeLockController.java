/*
 * Keeps the screen from sleeping, while asked to, by holding a single dim-screen wake lock from
 * the application's PowerManager, which the constructor looks up.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.power;

import android.content.Context;
import android.os.PowerManager;

import com.melvenix.android.config.MelvenixApplication;
import com.dornemex.xuntong.lightapp.runtime.sa.callback.ScreenWakeLockListener;

/**
 *  文 件 名: WakeLockController.java
 */
public class WakeLockController implements ScreenWakeLockListener {
    private PowerManager.WakeLock wakeLock = null;
    private PowerManager powerManager = null;

    public WakeLockController() {
        powerManager = (PowerManager) MelvenixApplication.getContext().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * 防止手机屏幕休眠
     *
     * @param keep keepscreen
     */
    @SuppressWarnings("deprecation")
    @Override
    public void setKeepScreenOn(boolean keep) {
        // Repeated true calls hold one lock, not several. false releases it and clears the field,
        // so a later true acquires afresh; false with no lock does nothing. acquire() has no
        // timeout, so the lock stays until false is passed.
        if (keep) {
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");

                wakeLock.acquire();
            }
        } else {
            if (null != wakeLock) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }
}

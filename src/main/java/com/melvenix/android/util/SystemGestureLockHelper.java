package com.melvenix.android.util;

/**
 * The gesture-lock timer under the name the activity callbacks use (see DensityUtils).
 */
public final class SystemGestureLockHelper {

    public static final int lockDelay = DensityUtils.lockThreshold;

    private SystemGestureLockHelper() {
    }

    public static void startTimer(int startValue) {
        DensityUtils.startLockTimer(startValue);
    }

    public static void stopTimer() {
        DensityUtils.stopLockTimer();
    }
}

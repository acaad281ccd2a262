package com.melvenix.android.util;

import android.os.Build;
import android.view.View;

/**
 * Window helpers for the app's screens.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /** Hides the bottom navigation buttons of the window whose decor view is given; they come back on a swipe. */
    public static void hide(View decorView) {
        if (decorView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

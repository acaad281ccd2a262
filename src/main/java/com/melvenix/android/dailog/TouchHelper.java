package com.melvenix.android.dailog;

import android.view.MotionEvent;
import android.view.View;

/**
 * The default touch watcher of message bubbles: it keeps where the last touch went down (screen
 * coordinates, for this package's pop-up menus) and never consumes the event.
 */
public final class TouchHelper {

    static float lastDownRawX;
    static float lastDownRawY;

    private TouchHelper() {
    }

    public static boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownRawX = event.getRawX();
            lastDownRawY = event.getRawY();
        }
        return false;
    }
}

package com.melvenix.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar colour and icon style, bar heights, the dimming of the status bar under a popup, and
 * the guard against starting the same screen twice in a row.
 */
public final class StatusBarHelper {

    /** Starts of the same screen closer together than this are taken as a double tap. */
    static final long REPEAT_START_INTERVAL_MS = 500;
    /** Colour laid over the status bar while a popup is shown. */
    private static final int POPUP_DIM_COLOR = 0x99000000;

    private static final Map<Activity, Integer> colorsBeforePopup = new WeakHashMap<>();

    private StatusBarHelper() {
    }

    /**
     * @param guard      one element: the time of the last start let through (0 = none)
     * @param sameTarget whether this start opens the same screen as the last one
     * @return true when the start repeats the last one within REPEAT_START_INTERVAL_MS and should
     * be dropped; otherwise records this start in guard and returns false
     */
    public static boolean isRepeatClick(long[] guard, boolean sameTarget) {
        long now = SystemClock.elapsedRealtime();
        if (sameTarget && guard[0] > 0 && now - guard[0] < REPEAT_START_INTERVAL_MS) {
            return true;
        }
        guard[0] = now;
        return false;
    }

    /** Colours the status bar with a colour resource; dark icons on a light bar when darkIcons. */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkIcons) {
        if (activity == null) {
            return;
        }
        setStatusBarArgbColor(activity, ContextCompat.getColor(activity, colorRes), darkIcons);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes, false);
    }

    public static void setStatusBarArgbColor(Activity activity, int argbColor, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(argbColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /** Lays the content under a transparent status bar. */
    public static void setFullScreenBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Dims the status bar while a popup covers the screen, and restores its colour after. */
    public static void setPopupShown(Activity activity, boolean shown) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        if (shown) {
            if (!colorsBeforePopup.containsKey(activity)) {
                colorsBeforePopup.put(activity, window.getStatusBarColor());
            }
            window.setStatusBarColor(POPUP_DIM_COLOR);
        } else {
            Integer before = colorsBeforePopup.remove(activity);
            if (before != null) {
                window.setStatusBarColor(before);
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the action bar in the context's theme (48dp when the theme has none). */
    public static int getTitleBarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            int fallback = (int) (48 * context.getResources().getDisplayMetrics().density);
            return a.getDimensionPixelSize(0, fallback);
        } finally {
            a.recycle();
        }
    }
}

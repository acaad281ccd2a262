package com.galvonex.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the launches of the home screen and remembers when the last one was.
 */
public class LaunchTracker {

    static final String PREFS = "launch_tracker";
    static final String KEY_COUNT = "launch_count";
    static final String KEY_LAST = "last_launch_time";

    public void track(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit()
                .putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1)
                .putLong(KEY_LAST, System.currentTimeMillis())
                .apply();
    }
}

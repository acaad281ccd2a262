package com.melvenix.android.data.prefs.calendar;

import com.melvenix.android.util.PrefsStore;

/**
 * How many times the user has refused the calendar permission.
 */
public final class CalendarPrefs {

    private static final PrefsStore STORE = new PrefsStore("melvenix_calendar");

    private CalendarPrefs() {
    }

    public static int getDenyTimes() {
        return STORE.getInt("deny_times");
    }

    public static void setDenyTimes(int times) {
        STORE.putInt("deny_times", times);
    }
}

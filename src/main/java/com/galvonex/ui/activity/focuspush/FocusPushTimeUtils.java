package com.galvonex.ui.activity.focuspush;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day and clock-time helpers (local time) for reminders and sign-in times.
 */
public final class FocusPushTimeUtils {

    private FocusPushTimeUtils() {
    }

    /** "HH:mm", the form reminder times are stored in. */
    public static String getTimeKey(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** Midnight at the start of date's day. */
    public static Date getDayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    public static boolean isSameDay(Date a, Date b) {
        return getDayStart(a).getTime() == getDayStart(b).getTime();
    }

    /** Days from today to time's day (1 = tomorrow, -1 = yesterday). */
    static int dayOffset(long time) {
        Calendar today = Calendar.getInstance();
        today.setTime(getDayStart(new Date()));
        Calendar then = Calendar.getInstance();
        then.setTime(getDayStart(new Date(time)));
        int offset = 0;
        while (then.before(today)) {
            then.add(Calendar.DAY_OF_YEAR, 1);
            offset--;
        }
        while (then.after(today)) {
            then.add(Calendar.DAY_OF_YEAR, -1);
            offset++;
        }
        return offset;
    }

    /** time falls on tomorrow. */
    public static boolean isNextDayTime(long time) {
        return dayOffset(time) == 1;
    }

    /** time falls on an earlier day, so it is shown with a day label. */
    public static boolean isDayTextTime(long time) {
        return dayOffset(time) < 0;
    }
}

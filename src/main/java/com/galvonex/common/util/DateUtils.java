package com.galvonex.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text ("yyyy-MM-dd HH:mm:ss", local time) and same-day checks.
 */
public final class DateUtils {

    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /** The time (milliseconds since 1970) as date text. */
    public static String toDateTime(long millis) {
        return format(new Date(millis));
    }

    /** Whether date falls on today (local time). */
    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}

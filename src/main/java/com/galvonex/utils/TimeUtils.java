package com.galvonex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown to the user.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** "yyyy-MM-dd HH:mm" in local time; empty for no date. */
    public static String formatDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }
}

package com.dornemex.eas.eclite.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with a pattern; formatTime and getCurrentTimeString use TIME_PATTERN.
 */
public final class DateFormatter {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateFormatter() {
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    public static String formatTime(Date date) {
        return format(date, TIME_PATTERN);
    }

    public static String getCurrentTimeString() {
        return formatTime(new Date());
    }
}

package com.melvenix.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Clock times of sign-ins: the pattern a sign time is shown in, and the clock time of a server
 * time text ("yyyy-MM-dd HH:mm:ss").
 */
public final class TimeUtils {

    public static final String DATE_PATTERN = "HH:mm";

    private TimeUtils() {
    }

    /** "2020-01-02 08:30:00" -> "08:30"; text that is not such a time comes back as it is. */
    public static String formatTime(String timeStr) {
        if (timeStr == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(DATE_PATTERN, Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStr));
        } catch (ParseException e) {
            return timeStr;
        }
    }
}

package com.melvenix.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server dates shown to the user as a day ("yyyy-MM-dd", local time).
 */
public final class DateUtils {

    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateUtils() {
    }

    /**
     * A server date (milliseconds since 1970, or "yyyy-MM-dd[ HH:mm[:ss]]") as its day.
     *
     * @throws IllegalArgumentException when the text is none of these
     */
    public static String formatDate(String serverDate) {
        if (serverDate == null || serverDate.trim().isEmpty()) {
            throw new IllegalArgumentException("no date");
        }
        String text = serverDate.trim();
        Date date = null;
        if (text.matches("\\d+")) {
            date = new Date(Long.parseLong(text));
        } else {
            for (String pattern : SERVER_PATTERNS) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
                format.setLenient(false);
                try {
                    date = format.parse(text);
                    break;
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        if (date == null) {
            throw new IllegalArgumentException("not a date: " + serverDate);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}

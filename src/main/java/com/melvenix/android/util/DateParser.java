package com.melvenix.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in server JSON written with a given pattern (English month and day names).
 */
public final class DateParser {

    private DateParser() {
    }

    /** The date, or null when the text is empty or does not fit the pattern. */
    public static Date parseDate(String text, String pattern) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}

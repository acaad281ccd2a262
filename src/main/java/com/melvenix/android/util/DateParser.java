package com.melvenix.android.util;

import com.melvenix.android.exception.WeiboException;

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

    /** The date; null when the text is empty; WeiboException when it does not fit the pattern. */
    public static Date parseDate(String text, String pattern) throws WeiboException {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new WeiboException("Unparseable date: " + text, e);
        }
    }
}

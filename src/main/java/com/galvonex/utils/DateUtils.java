package com.galvonex.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The server's date-time text, "yyyy-MM-dd HH:mm:ss" in local time.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** A new format each call: SimpleDateFormat is not thread-safe. */
    public static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
}

package com.galvonex.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The server's time texts, "yyyy-MM-dd HH:mm:ss". A new format each call: SimpleDateFormat is not
 * safe across threads.
 */
public final class TimeFormats {

    private TimeFormats() {
    }

    public static SimpleDateFormat getDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
}

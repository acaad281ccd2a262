package com.melvenix.android.util;

/**
 * Date patterns the screens show times in.
 */
public final class DateConstants {

    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private DateConstants() {
    }
}

package com.melvenix.android.util;

/**
 * The pattern a sign-in's clock time is shown in.
 */
public final class TimeFormatUtil {

    public static final String TIME_FORMAT = TimeUtils.DATE_PATTERN;

    private TimeFormatUtil() {
    }
}

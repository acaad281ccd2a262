package com.melvenix.android.util;

import com.zennonia.yzj.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Labels for a message's send time (server text "yyyy-MM-dd HH:mm:ss", local time) in result
 * lists.
 */
public final class TimeFormatUtils {

    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeFormatUtils() {
    }

    private static Date parse(String sendTime) {
        if (StringUtils2.isEmpty(sendTime)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(sendTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The "today" label for a time today, "MM-dd" for another day this year, "yyyy-MM-dd" for an
     * earlier year; empty when the text is no such time.
     */
    public static String formatDateLabel(String sendTime) {
        Date date = parse(sendTime);
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
        }
        if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return ContextUtils.getString(R.string.search_file_today_text);
        }
        return new SimpleDateFormat("MM-dd", Locale.US).format(date);
    }

    /** "HH:mm"; empty when the text is no such time. */
    public static String formatTimeOfDay(String sendTime) {
        Date date = parse(sendTime);
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }
}

package com.melvenix.android.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small checks on texts and lists: emptiness, numbers, phone numbers, @-mentions.
 */
public final class ListUtil {

    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+$");
    private static final Pattern PHONE = Pattern.compile("^(\\+?\\d{1,4}[- ]?)?\\d{5,15}$");
    private static final Pattern MENTION = Pattern.compile("@([^@\\s\\u2005]+)");

    private ListUtil() {
    }

    /** Null, "" or "null". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean hasMoreThan(Collection<?> c, int n) {
        return c != null && c.size() > n;
    }

    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isValidPhone(String s) {
        return isPhoneNumber(s);
    }

    /** The phone with the country code in front, unless the code is empty or China's (+86). */
    public static String joinCountryCode(String code, String phone) {
        if (phone == null) {
            return null;
        }
        if (code == null || code.trim().length() == 0) {
            return phone;
        }
        String c = code.trim();
        if ("86".equals(c) || "+86".equals(c) || phone.startsWith(c)) {
            return phone;
        }
        return c + phone;
    }

    /** The first argument if it is not empty, else the second. */
    public static String pickNonEmpty(String first, String second) {
        return isEmpty(first) ? second : first;
    }

    /** The names after each '@' in the text, in order; empty list when none. */
    public static List<String> parseAtNames(String text) {
        List<String> names = new ArrayList<>();
        if (text == null) {
            return names;
        }
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    public static List<String> parseMentionNames(String text) {
        return parseAtNames(text);
    }

    /** "'a','b'" for an SQL IN (...) list; quotes inside values are doubled. Empty for none. */
    public static String toSqlInValues(Collection<?> values) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append('\'').append(String.valueOf(v).replace("'", "''")).append('\'');
        }
        return sb.toString();
    }
}

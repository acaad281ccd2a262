package com.melvenix.android.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * String checks and null-safe helpers used across the app.
 */
public final class StringUtils2 {

    private static final Pattern PHONE = Pattern.compile("^\\d{5,20}$");

    private StringUtils2() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence s) {
        return !isBlank(s);
    }

    /** Blank or the text "null". */
    public static boolean isNull(String s) {
        return isBlank(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isEmptyString(String s) {
        return isNull(s);
    }

    public static boolean isBlankOrNull(String s) {
        return isNull(s);
    }

    public static boolean hasContent(String s) {
        return !isBlank(s);
    }

    public static boolean isValid(String s) {
        return !isNull(s);
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String avoidNull(String s) {
        return nullToEmpty(s);
    }

    public static String safeString(String s) {
        return nullToEmpty(s);
    }

    public static String orDefault(String s, String def) {
        return isEmpty(s) ? def : s;
    }

    /** A light app id is set when it is neither blank nor "null" nor "0". */
    public static boolean hasAppId(String appId) {
        return !isNull(appId) && !"0".equals(appId.trim());
    }

    public static boolean hasHttpPrefix(String url) {
        if (url == null) {
            return false;
        }
        String u = url.trim().toLowerCase();
        return u.startsWith("http://") || u.startsWith("https://");
    }

    public static boolean isHttpUrl(String url) {
        return hasHttpPrefix(url);
    }

    /** True when the text is not a phone number: blank, or not 5 to 20 digits. */
    public static boolean isInvalidPhoneNumber(String phone) {
        return isBlank(phone) || !PHONE.matcher(phone.trim()).matches();
    }

    /** True when the text can't be an account name: blank or "null". */
    public static boolean isInvalidAccount(String account) {
        return isNull(account);
    }

    public static String formatNickname(String nickname) {
        return nickname == null ? "" : nickname.trim();
    }

    /** Byte count as text ("1024") to a readable size ("1.00KB"); non-numbers come back as they are. */
    public static String formatFileSize(String size) {
        long bytes;
        try {
            bytes = Long.parseLong(size.trim());
        } catch (Exception e) {
            return size == null ? "" : size;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return df.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }
}

package com.galvonex.networksdk.http;

public final class StringUtils2 {


    /**
     * @return true if s is null or contains only whitespace, else false.
     */
    public static boolean isBlank(String s) {
        // Uses trim, so only characters up to U+0020 count as whitespace.
        return (null == s) || ((s.trim().length() == 0) ? true : false);
    }


    /**
     * @return true if s is blank or equals "null", else false.
     */
    public static boolean isBlankOrNull(String s) {
        // Matches the literal lowercase "null" only, with no trimming.
        return isBlank(s) ? true : "null".equals(s);
    }
}

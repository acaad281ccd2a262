package com.galvonex.utils;

/**
 * Cleans names that come from the server before they are shown: drops control and invisible
 * format characters (line breaks, direction overrides, zero-width marks) and outer blanks.
 */
public final class TextFilterUtils {

    private TextFilterUtils() {
    }

    public static String filter(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type == Character.CONTROL || type == Character.FORMAT) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString().trim();
    }

    public static String filterText(String text) {
        return filter(text);
    }
}

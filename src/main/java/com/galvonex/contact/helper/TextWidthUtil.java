package com.galvonex.contact.helper;

import android.text.TextUtils;

/**
 * Display width helper for text
 */
public class TextWidthUtil {
    /**
     * Calculate text display width, Chinese char counts as 2 units
     */
    public static int getDisplayWidth(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        int width = 0;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Chars from 913 up to 65509 count 2 and chars 0 to 255 count 1; the 256 to 912 range
            // and anything above 65509 add nothing. For example, "a中" gives 3.
            if (chars[i] >= 913 && chars[i] <= 65509) {
                width += 2;
            } else if (chars[i] >= 0 && chars[i] <= 255) {
                width += 1;
            }
        }
        return width;
    }
}

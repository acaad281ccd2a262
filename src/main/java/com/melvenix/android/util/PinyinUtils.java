package com.melvenix.android.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Chinese text to pinyin (lower case, no tone marks, no spaces) for sorting and searching names.
 * Uses the system's ICU Han-Latin transliterator; other text comes back lower-cased.
 */
public final class PinyinUtils {

    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    private static synchronized Transliterator get() {
        if (transliterator == null) {
            try {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            } catch (RuntimeException e) {
                return null;
            }
        }
        return transliterator;
    }

    /** "张三" -> "zhangsan"; null -> "". */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        Transliterator t = get();
        String out = t == null ? text : t.transliterate(text);
        return out.replace(" ", "").toLowerCase(Locale.ROOT);
    }

    public static String toPinyin(String text) {
        return getPinyin(text);
    }
}

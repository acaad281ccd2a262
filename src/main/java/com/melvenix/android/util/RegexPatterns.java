package com.melvenix.android.util;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Patterns for recognising links in text.
 */
public final class RegexPatterns {

    /** An http(s) or www. address. */
    public static final Pattern WEB_URL = Patterns.WEB_URL;

    private RegexPatterns() {
    }
}

package com.galvonex.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvonex.common.AppContextProvider;

import java.util.Locale;

/**
 * The app's display language: the one chosen in ChangeLanguageActivity, or the system's when none
 * was chosen. Languages are ISO codes ("zh", "en").
 */
public final class LanguageConfig {

    static final String PREFS = "language_config";
    static final String KEY_LANGUAGE = "language";

    private LanguageConfig() {
    }

    private static SharedPreferences prefs() {
        Context context = AppContextProvider.getAppContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The chosen language, or "" to follow the system. */
    public static String getChosenLanguage() {
        SharedPreferences p = prefs();
        return p == null ? "" : p.getString(KEY_LANGUAGE, "");
    }

    /** Chooses a language; "" (or null) follows the system again. */
    public static void setChosenLanguage(String language) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putString(KEY_LANGUAGE, language == null ? "" : language).apply();
        }
    }

    public static String getCurrentLanguage() {
        String chosen = getChosenLanguage();
        return TextUtils.isEmpty(chosen) ? Locale.getDefault().getLanguage() : chosen;
    }

    public static boolean isChinese() {
        return "zh".equalsIgnoreCase(getCurrentLanguage());
    }
}

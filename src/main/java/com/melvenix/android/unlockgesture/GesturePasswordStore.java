package com.melvenix.android.unlockgesture;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.model.Me;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The signed-in user's gesture password, kept only as a salted SHA-256 hash of the pattern.
 */
final class GesturePasswordStore {

    static final String PREFS = "gesture_password";
    /** Fewest dots a pattern must connect. */
    static final int MIN_DOTS = 4;

    private GesturePasswordStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key() {
        return "pattern_" + Me.get().id;
    }

    static String hash(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder(key()).append(':');
        for (Integer i : pattern) {
            sb.append(i);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean hasPattern(Context context) {
        return prefs(context).contains(key());
    }

    static void save(Context context, List<Integer> pattern) {
        prefs(context).edit().putString(key(), hash(pattern)).apply();
    }

    static boolean matches(Context context, List<Integer> pattern) {
        String stored = prefs(context).getString(key(), null);
        return stored != null && stored.equals(hash(pattern));
    }

    static void clear(Context context) {
        prefs(context).edit().remove(key()).apply();
    }
}

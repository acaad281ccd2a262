package com.melvenix.android.data.prefs.account;

import com.melvenix.android.util.PrefsStore;

/**
 * Sign-in flags kept across launches: the password the user chose to remember ("" when none).
 */
public class FlagPrefs {

    private static PrefsStore store;

    protected FlagPrefs() {
    }

    private static synchronized PrefsStore store() {
        if (store == null) {
            store = new PrefsStore("melvenix_flags");
        }
        return store;
    }

    public static String getPassword() {
        return store().getString("password");
    }

    public static void setPassword(String password) {
        store().putString("password", password == null ? "" : password);
    }
}

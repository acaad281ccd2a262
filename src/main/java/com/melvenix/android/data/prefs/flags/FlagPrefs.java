package com.melvenix.android.data.prefs.flags;

/**
 * The sign-in flags (see data.prefs.account.FlagPrefs) under the package some callers import.
 */
public final class FlagPrefs extends com.melvenix.android.data.prefs.account.FlagPrefs {

    private FlagPrefs() {
    }
}

package com.dornemex.emp.config.prefs;

/**
 * Per-user sync state (kept by com.melvenix.android.data.prefs.UserPrefs).
 */
public final class UserPrefs {

    private static final UserPrefs INSTANCE = new UserPrefs();

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    private UserPrefs() {
    }

    public String getMessageReadLastUpdateTime() {
        return com.melvenix.android.data.prefs.UserPrefs.getInstance().getMessageReadLastUpdateTime();
    }
}

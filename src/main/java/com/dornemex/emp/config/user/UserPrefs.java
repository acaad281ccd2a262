package com.dornemex.emp.config.user;

import com.dornemex.emp.config.store.PreferenceStore;

/**
 * The session's open token (see PreferenceStore).
 */
public final class UserPrefs {

    private static final UserPrefs INSTANCE = new UserPrefs();

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    private UserPrefs() {
    }

    public String getOpenToken() {
        return PreferenceStore.getInstance().getOpenToken();
    }
}

package com.melvenix.android.data.prefs;

import com.dornemex.emp.config.store.PreferenceStore;
import com.melvenix.android.util.PrefsStore;

/**
 * Per-user values: the session's open token and the time the message-read state was last synced
 * ("" before the first sync).
 */
public final class UserPrefs {

    private static final UserPrefs INSTANCE = new UserPrefs();

    private final PrefsStore store = new PrefsStore("melvenix_user_state");

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    private UserPrefs() {
    }

    public String getOpenToken() {
        return PreferenceStore.getInstance().getOpenToken();
    }

    public String getMessageReadLastUpdateTime() {
        return store.getString("message_read_last_update_time");
    }

    public void setMessageReadLastUpdateTime(String time) {
        store.putString("message_read_last_update_time", time);
    }
}

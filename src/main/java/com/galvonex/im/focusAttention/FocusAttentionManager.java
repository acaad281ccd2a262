package com.galvonex.im.focusAttention;

import com.melvenix.android.data.prefs.TeamCache;

/**
 * The "focus attention" red dot: a push with a newer update time than the one last seen turns it
 * on; opening the reminders marks it seen.
 */
public class FocusAttentionManager {

    static final String KEY_UPDATE_TIME = "focusAttentionUpdateTime";
    static final String KEY_SEEN_TIME = "focusAttentionSeenTime";

    public static void update(long lastUpdateTime) {
        if (lastUpdateTime > TeamCache.readLongValue(KEY_UPDATE_TIME)) {
            TeamCache.writeLong(KEY_UPDATE_TIME, lastUpdateTime);
        }
    }

    public static boolean hasUnseen() {
        return TeamCache.readLongValue(KEY_UPDATE_TIME) > TeamCache.readLongValue(KEY_SEEN_TIME);
    }

    public static void markSeen() {
        TeamCache.writeLong(KEY_SEEN_TIME, TeamCache.readLongValue(KEY_UPDATE_TIME));
    }
}

package com.galvonex.im.focusAttention;

import com.melvenix.android.data.prefs.TeamCache;

/** The "focus attention" update time: a push with a newer update time than the one kept replaces it. */
public class FocusAttentionManager {

    static final String KEY_UPDATE_TIME = "focusAttentionUpdateTime";

    public static void update(long lastUpdateTime) {
        if (lastUpdateTime > TeamCache.readLongValue(KEY_UPDATE_TIME)) {
            TeamCache.writeLong(KEY_UPDATE_TIME, lastUpdateTime);
        }
    }
}

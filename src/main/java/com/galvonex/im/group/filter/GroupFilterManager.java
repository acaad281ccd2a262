package com.galvonex.im.group.filter;

import com.melvenix.android.data.prefs.TeamCache;

/**
 * The time the group filter list was last fetched; setting it to 0 makes the next start fetch the
 * whole filter list again.
 */
public class GroupFilterManager {

    static final String KEY_FETCH_TIME = "groupFilterFetchTime";

    public static void setFetchTime(long time) {
        TeamCache.writeLong(KEY_FETCH_TIME, time);
    }
}

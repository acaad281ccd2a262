package com.galvonex.ui.activity.focuspush;

import com.melvenix.android.data.prefs.TeamCache;

/**
 * The user's on-duty state for focus pushes. A "duty_state_change" push records when the state
 * changed (TeamCache "dutyStateChangeTime"), so a screen showing the state can tell that it must
 * read it anew.
 */
public final class DutyStateManager {

    static final String KEY_CHANGE_TIME = "dutyStateChangeTime";

    private DutyStateManager() {
    }

    public static void refreshDutyState() {
        TeamCache.writeLong(KEY_CHANGE_TIME, System.currentTimeMillis());
    }
}

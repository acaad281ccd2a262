package com.galvonex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dornemex.eas.eclite.model.Me;
import com.melvenix.android.util.ContextUtils;

/**
 * Keeps track of the server's notice dialog: a "notice_dialog" system command carries the time the
 * notice last changed, and the newest time seen is kept per signed-in user.
 */
public final class NoticeDialogManager {

    private static final String PREFS = "notice_dialog";
    private static final String KEY_TIME = "update_time_";

    private static final NoticeDialogManager INSTANCE = new NoticeDialogManager();

    public static NoticeDialogManager getInstance() {
        return INSTANCE;
    }

    private NoticeDialogManager() {
    }

    /** Returns true when updateTime is newer than the last one seen (and records it). */
    public synchronized boolean checkUpdate(long updateTime) {
        if (updateTime <= 0) {
            return false;
        }
        SharedPreferences sp = prefs();
        String user = userKey();
        if (updateTime <= sp.getLong(KEY_TIME + user, 0)) {
            return false;
        }
        sp.edit().putLong(KEY_TIME + user, updateTime).apply();
        return true;
    }

    private static SharedPreferences prefs() {
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String userKey() {
        Me me = Me.get();
        return me == null || me.id == null ? "" : me.id;
    }
}

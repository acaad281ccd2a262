package com.galvonex.utils;

import android.content.Context;

import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.PrefsStore;

/**
 * Whether the local data was written by an older version and must be moved to the current layout
 * (database version 165) before the home screen opens, and the move itself.
 */
public final class DataMigrationChecker {

    static final int DATA_VERSION = 165;
    private static final String KEY = "data_version";
    private static final PrefsStore STORE = new PrefsStore("melvenix_migration");

    private DataMigrationChecker() {
    }

    /** True when an app database exists that has not been brought to the current layout. */
    public static boolean needsMigration() {
        if (STORE.getInt(KEY, 0) >= DATA_VERSION) {
            return false;
        }
        Context context = ContextUtils.getContext();
        if (context == null || !context.getDatabasePath("melvenix.db").exists()) {
            STORE.putInt(KEY, DATA_VERSION);
            return false;
        }
        return true;
    }

    /** Rebuilds the cache tables in the current layout and records that it is done. */
    public static void migrate() {
        MelvenixDatabase.createUpgradeTables();
        STORE.putInt(KEY, DATA_VERSION);
    }
}

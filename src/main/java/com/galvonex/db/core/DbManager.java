package com.galvonex.db.core;

import com.melvenix.android.dao.MelvenixDatabase;
import com.tencent.wcdb.database.SQLiteDatabase;

/** The app-wide database melvenix.db (MelvenixDatabase). */
public final class DbManager extends DbSession {

    private static final DbManager INSTANCE = new DbManager();

    private DbManager() {
    }

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public static DbSession getSession() {
        return INSTANCE;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return MelvenixDatabase.getInstance().getWritableDatabase();
    }
}

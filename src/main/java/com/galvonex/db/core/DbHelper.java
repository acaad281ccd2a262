package com.galvonex.db.core;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.database.SQLiteDatabase;

/** The current network's database (StoreManager's store: persons, groups, messages). */
public final class DbHelper extends DbSession {

    private static final DbHelper INSTANCE = new DbHelper();

    private DbHelper() {
    }

    public static DbHelper getInstance() {
        return INSTANCE;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return StoreManager.getWritableDatabase();
    }
}

package com.melvenix.android.dao;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;

/**
 * The general JSON cache table of melvenix.db (id, network, category, json), made and cleared with
 * the other tables.
 */
public final class JsonCacheDao {

    public static final class CacheTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable("JsonCache");
    }

    private JsonCacheDao() {
    }
}

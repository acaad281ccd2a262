package com.galvonex.search.dao;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;

/**
 * The search history table: one row per keyword searched, per company (eid) and search kind
 * (type), with the time it was last searched.
 */
public class SearchDao {

    public static final class SearchTable implements BaseTableColumns {
        public static final String NAME = "search_history";
        public static final SQLiteTable TABLE = new SQLiteTable(NAME)
                .addTypedColumn("keyWord", Column.DataType.TEXT)
                .addTypedColumn("eid", Column.DataType.TEXT)
                .addTypedColumn("type", Column.DataType.TEXT)
                .addTypedColumn("updateTime", Column.DataType.TEXT);
    }
}

// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteQueryBuilder: builds and runs the query
// with android.database.sqlite.SQLiteQueryBuilder on the stand-in database's delegate.
package com.tencent.wcdb.database;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.CursorWrapper;

import java.util.Map;

public class SQLiteQueryBuilder {

    private final android.database.sqlite.SQLiteQueryBuilder builder = new android.database.sqlite.SQLiteQueryBuilder();

    /** Appends the names separated by ", " (as the Android builder does). */
    public static void appendColumns(StringBuilder s, String[] columns) {
        android.database.sqlite.SQLiteQueryBuilder.appendColumns(s, columns);
    }

    public void setTables(String inTables) {
        builder.setTables(inTables);
    }

    public String getTables() {
        return builder.getTables();
    }

    public void setDistinct(boolean distinct) {
        builder.setDistinct(distinct);
    }

    public void appendWhere(CharSequence inWhere) {
        builder.appendWhere(inWhere);
    }

    public void setProjectionMap(Map<String, String> columnMap) {
        builder.setProjectionMap(columnMap);
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder) {
        return CursorWrapper.wrap(builder.query(db.getDelegate(), projectionIn, selection, selectionArgs,
                groupBy, having, sortOrder));
    }

    public Cursor query(SQLiteDatabase db, String[] projectionIn, String selection, String[] selectionArgs,
                        String groupBy, String having, String sortOrder, String limit) {
        return CursorWrapper.wrap(builder.query(db.getDelegate(), projectionIn, selection, selectionArgs,
                groupBy, having, sortOrder, limit));
    }
}

/*
 * Stores offline check-in records in the "signsoffline" table, one JSON row per record, keyed by
 * id within the inherited network and category scope. The record's saveDate is kept in its own
 * TEXT column. Inserts and deletes share the MelvenixDatabase writable handle under DBLock, while
 * findById reads through the inherited query helper. saveOffline does not check for an existing
 * id, so saving the same record twice leaves two rows, and findById then returns whichever row the
 * cursor yields first.
 */
package com.galvonex.checkin.database;

import android.content.ContentValues;

import com.melvenix.android.dao.BaseFileDao;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.DataSignInfoOffLine;
import com.melvenix.android.util.ContextUtils;
import com.tencent.wcdb.Cursor;
import com.galvonex.logsdk.LogUtil;

/**
 * 离线签到数据库操作
 */
public class SignOfflineDao extends BaseFileDao<DataSignInfoOffLine> {

    public SignOfflineDao(String category) {
        super(category);
    }

    /**
     * saveDate is copied as given into the saveDate column and nothing here parses it, so its
     * format is whatever DataSignInfoOffLine holds.
     */
    private ContentValues toValues(final DataSignInfoOffLine object) {
        final ContentValues values = new ContentValues();
        values.put(Columns.COMMON_METHOD_ID, object.id);
        values.put(Columns.COMMON_NETWORK, mNetwork);
        values.put(Columns.COMMON_CATEGORY, mCategory);
        values.put(Columns.COMMON_DATA_JSON, object.toJson());
        values.put(Columns.String_SignTime, object.saveDate);
        return values;
    }

    public void saveOffline(final DataSignInfoOffLine sign) {
        synchronized (MelvenixDatabase.DBLock) {
            MelvenixDatabase.getInstance()
                    .getWritableDatabase().insert(Tables.SIGNSOFFLINE, null, toValues(sign));
        }
    }


    /**
     * Returns the count of removed rows, which is 0 when no row matches the id in the current
     * network and category.
     */
    public int deleteById(final String id) {
        synchronized (MelvenixDatabase.DBLock) {
            return MelvenixDatabase.getInstance()
                    .getWritableDatabase().delete(Tables.SIGNSOFFLINE,
                            Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND " + Columns.COMMON_METHOD_ID
                                    + "= ?", new String[]{mNetwork, mCategory, id});
        }
    }

    /**
     * Returns null when no row has the id, when the cursor is null, or when parsing the row throws
     * an Exception, which is logged rather than propagated.
     */
    public DataSignInfoOffLine findById(String id) {
        DataSignInfoOffLine object = null;
        Cursor cursor = query(Tables.SIGNSOFFLINE, null, Columns.COMMON_NETWORK
                + "=? AND " + Columns.COMMON_CATEGORY + "=? AND " + Columns.COMMON_METHOD_ID + "= ?",
                new String[]{mNetwork, mCategory, id}, null);
        if (cursor != null) {
            try {
                try {
                    // 判断数据表是否存在记录
                    if (cursor.moveToFirst()) {
                        object = DataSignInfoOffLine.fromCursor(cursor);
                    }
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
            } catch (Throwable t) {
                // Only throwables that escape the inner catch, such as Errors, reach this point.
                // The cursor is closed here before rethrowing because the close below would
                // otherwise be skipped.
                ContextUtils.closeCursor(cursor);
                throw t;
            }
        }
        // Runs on every normal path, including when the cursor is null, so closeCursor receives
        // null in that case.
        ContextUtils.closeCursor(cursor);
        return object;
    }

    private static final class Tables {
        public static final String SIGNSOFFLINE = "signsoffline";
    }

    private static final class Columns {
        public static final String COMMON_CATEGORY = "category";
        public static final String COMMON_DATA_JSON = "json";
        public static final String COMMON_METHOD_ID = "id";
        public static final String COMMON_NETWORK = "network";
        public static final String String_SignTime = "saveDate";
    }

    /**
     * Declares the "signsoffline" table as a JsonCacheTable with an added TEXT saveDate column.
     */
    public static final class SignOfflineTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable("signsoffline").addTypedColumn(
                Columns.String_SignTime, Column.DataType.TEXT);
    }
}

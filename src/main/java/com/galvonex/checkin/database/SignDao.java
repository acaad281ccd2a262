/*
 * Caches today's check-in records in the "signs" table, with each row scoped by the network and
 * category fields inherited from BaseFileDao. Each row holds the record's JSON and its millisecond
 * timestamp as text. Writes go through the shared MelvenixDatabase writable handle under
 * MelvenixDatabase.DBLock. Each read of today's list first purges rows from other days in the same
 * scope, so after a read the table holds only the current local day. bulkInsert replaces records
 * by id by deleting each one before inserting it.
 */
package com.galvonex.checkin.database;

import android.content.ContentValues;

import com.melvenix.android.dao.BaseFileDao;
import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.tencent.wcdb.Cursor;
import com.galvonex.checkin.domain.Sign;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到数据库操作
 */
public class SignDao extends BaseFileDao<Sign> {

    public SignDao(String category) {
        super(category);
    }

    /**
     * 删除过期数据（不是当天的）
     */
    private void deleteStale() {
        // The filter divides dateTime by 1000 to get seconds, turns that into a local calendar
        // date, and removes rows whose date differs from today's local date. A row saved at 23:59
        // yesterday is removed on the first read after midnight. Rows of other networks or
        // categories are untouched.
        synchronized (MelvenixDatabase.DBLock) {
            MelvenixDatabase.getInstance()
                    .getWritableDatabase().delete(Tables.SIGNS, Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND strftime('%Y-%m-%d',datetime(dateTime/1000,'unixepoch','localtime')) <> date('now','localtime')", new
                            String[]{mNetwork, mCategory});
        }
    }

    /**
     * Maps one record to a row. dateTime is stored as the decimal text of the record's datetime,
     * and the date filters divide it by 1000, so it must be epoch milliseconds.
     */
    private ContentValues toValues(final Sign object) {
        final ContentValues values = new ContentValues();
        values.put(Columns.COMMON_METHOD_ID, object.id);
        values.put(Columns.COMMON_NETWORK, mNetwork);
        values.put(Columns.COMMON_CATEGORY, mCategory);
        values.put(Columns.COMMON_DATA_JSON, object.toJson());
        values.put(Columns.String_SignTime, String.valueOf(object.datetime));
        return values;
    }

    /**
     * 今日考勤
     */
    public List<Sign> getTodaySigns() {
        deleteStale();
        ArrayList<Sign> signs = new ArrayList<Sign>();
        // Sorting is on the TEXT dateTime column, so newest-first matches numeric order only while
        // all timestamps have the same number of digits.
        Cursor cursor = query(Tables.SIGNS, null, Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND strftime('%Y-%m-%d',datetime(dateTime/1000,'unixepoch','localtime')) = date('now','localtime')", new String[]{mNetwork, mCategory}, Columns.String_SignTime + " DESC");
        // A null or empty cursor yields an empty list, and any non-null cursor is closed on either
        // branch.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Sign sign = Sign.fromCursor(cursor);
                signs.add(sign);
            }
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return signs;
    }

    /**
     * Each non-null entry replaces any stored row with the same id in this scope, because saveSign
     * inserts without checking for duplicates. Null entries are skipped, but the list itself must
     * not be null. The steps run outside a transaction, so a failure midway leaves the earlier
     * entries written.
     */
    public void bulkInsert(List<Sign> list) {
        for (Sign each : list) {
            if (each != null) {
                deleteById(each.id);
                saveSign(each);
            }
        }
    }

    public void saveSign(final Sign sign) {
        synchronized (MelvenixDatabase.DBLock) {
            MelvenixDatabase.getInstance()
                    .getWritableDatabase().insert(Tables.SIGNS, null, toValues(sign));
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when the id is not stored under this network
     * and category.
     */
    public int deleteById(final String id) {
        synchronized (MelvenixDatabase.DBLock) {
            return MelvenixDatabase.getInstance()
                    .getWritableDatabase().delete(Tables.SIGNS,
                            Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND " + Columns.COMMON_METHOD_ID
                                    + "= ?", new String[]{mNetwork, mCategory, id});
        }
    }

    private static final class Tables {
        public static final String SIGNS = "signs";
    }

    private static final class Columns {
        public static final String COMMON_CATEGORY = "category";
        public static final String COMMON_DATA_JSON = "json";
        public static final String COMMON_METHOD_ID = "id";
        public static final String COMMON_NETWORK = "network";
        public static final String String_SignTime = "dateTime";
    }

    /**
     * Declares the "signs" table as a JsonCacheTable with an added TEXT dateTime column, which the
     * date filters above read.
     */
    public static final class SignTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable("signs").addTypedColumn(
                Columns.String_SignTime, Column.DataType.TEXT);
    }
}

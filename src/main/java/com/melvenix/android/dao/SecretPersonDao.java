/*
 * Reads the SecretPersonCacheItem table straight through DbHelper's database, giving a row count
 * and the ordered set of initial letters present. A single shared instance comes from getInstance,
 * and SecretPersonCacheTable declares the table's columns, including the sortLetter and
 * sortLetterSort pair that getSortLetters reads.
 */
package com.melvenix.android.dao;

import android.database.Cursor;
import android.text.TextUtils;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.db.core.DbHelper;
import com.galvonex.logsdk.LogUtil;

public class SecretPersonDao {

    private static final String TAG = "x";
    private static SecretPersonDao instance;

    private SecretPersonDao() {

    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static SecretPersonDao getInstance() {
        if (instance == null) {
            synchronized (SecretPersonDao.class) {
                if (instance == null) {
                    instance = new SecretPersonDao();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 whenever the query or cursor access throws, including a null cursor; the error is
     * logged and the cursor closed in all cases.
     */
    public int getCount() {
        com.tencent.wcdb.Cursor cursor = null;
        int count = 0;
        String sql = "SELECT count(*) AS rows FROM SecretPersonCacheItem";
        try {
            cursor = DbHelper.getInstance().getDatabase().rawQuery(sql, null);
            // count(*) with no GROUP BY always produces exactly one row, so moving to the first
            // row is enough.
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndex("rows"));
        } catch (Exception ex) {
            LogUtil.error(ex.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return count;
    }

    public static final class SecretPersonCacheTable implements BaseTableColumns {


        /**
         * sortLetter holds the grouping letter or "#", and sortLetterSort the key used to order
         * those groups.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("SecretPersonCacheItem")
                .addColumn("personId", Column.DataType.TEXT, "NOT NULL")
                .addColumn("wbUserId", Column.DataType.TEXT)
                .addColumn("name", Column.DataType.TEXT)
                .addColumn("pinyin", Column.DataType.TEXT)
                .addColumn("defaultPhone", Column.DataType.TEXT)
                .addColumn("department", Column.DataType.TEXT)
                .addColumn("jobTitle", Column.DataType.TEXT)
                .addColumn("updateTime", Column.DataType.TEXT)
                .addColumn("photoUrl", Column.DataType.TEXT)
                .addColumn("lastUseTime", Column.DataType.TEXT)
                .addColumn("status", Column.DataType.INTEGER)
                .addColumn("greeted", Column.DataType.INTEGER)
                .addColumn("oid", Column.DataType.TEXT)
                .addColumn("eid", Column.DataType.TEXT)
                .addColumn("extstatus", Column.DataType.INTEGER)
                .addColumn("gender", Column.DataType.INTEGER)
                .addColumn("work_status", Column.DataType.TEXT)
                .addColumn("sortLetter", Column.DataType.TEXT)
                .addColumn("sortLetterSort", Column.DataType.TEXT);
    }

    /**
     * Concatenates each distinct initial letter in sortLetterSort order, skipping null or empty
     * ones; for rows with letters "A", "C" and "#" the result is "AC#". An empty table or a failed
     * query gives "".
     */
    public String getSortLetters() {
        StringBuilder sb = new StringBuilder();
        // SQLite matches column names without regard to case, so grouping by sortletter groups the
        // sortLetter column.
        String sql = "select sortLetter from SecretPersonCacheItem  group by sortletter order by sortLetterSort asc";

        Cursor cursor = null;
        try {
            cursor = DbHelper.getInstance().getDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                String sort = null;
                // The loop walks exactly getCount rows from the first one, reading one letter per
                // row.
                for (int i = 0, length = cursor.getCount(); i < length; i++) {
                    sort = cursor.getString(cursor
                            .getColumnIndex("sortLetter"));
                    if (!TextUtils.isEmpty(sort)) {
                        sb.append(sort);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return sb.toString();
    }
}

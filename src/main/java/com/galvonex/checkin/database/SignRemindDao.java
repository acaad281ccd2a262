/*
 * Persists check-in reminder settings in the "signremindNewinfos" table through StoreManager's
 * readable and writable databases, not the MelvenixDatabase lock used by the other sign DAOs.
 * Every query and write scopes rows by the current RuntimeState network, read again on each call,
 * and by a fixed empty category, so a change of network changes which rows are seen. Each row
 * holds the full JSON plus typed columns for the remind flag, time, weekdays and smart-workday
 * flag. save picks insert or update by calling findById first, while bulkInsert inserts with no
 * such check.
 */
package com.galvonex.checkin.database;

import android.content.ContentValues;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.checkin.domain.SignRemindNewInfo;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SignRemindDao {
    /**
     * Declared volatile so that the double-checked lazy creation in getInstance publishes a fully
     * built instance to other threads.
     */
    private volatile static SignRemindDao instance = null;

    private SignRemindDao() {

    }

    public static SignRemindDao getInstance() {
        if (instance == null) {
            // The lock is PersonCacheDao2.class, so this creation is serialised with any other
            // code that locks on that class.
            synchronized (PersonCacheDao2.class) {
                if (instance == null) {
                    instance = new SignRemindDao();
                }
            }
        }
        return instance;
    }

    private ContentValues toValues(SignRemindNewInfo info) {
        final ContentValues values = new ContentValues();
        values.put(Columns.COMMON_METHOD_ID, info.getId());
        values.put(Columns.COMMON_NETWORK, RuntimeState.getNetwork());
        // Category is always the empty string, and every where clause below matches "" so that it
        // finds these rows.
        values.put(Columns.COMMON_CATEGORY, "");
        // Booleans are stored as 1 or 0 in INTEGER columns, for example isRemind true becomes 1.
        // The same applies to isSmartWork.
        values.put(Columns.IS_REMIND, info.isRemind() ? 1 : 0);
        values.put(Columns.IS_REMIND_WEEK_DATE, info.getRemindWeekDate());
        values.put(Columns.REMIND_TIME, info.getRemindTime());

        values.put(Columns.IS_SMART_WORK_DAY, info.isSmartWorkDay() ? 1 : 0);

        values.put(Columns.COMMON_DATA_JSON, info.toJson());
        return values;
    }

    /**
     * The inserts commit together or not at all. Any exception, including one from a null list or
     * a null element, is printed, setTransactionSuccessful is skipped, and endTransaction rolls
     * back the whole batch. Existing rows are not removed, so an id that is already stored gains a
     * second row.
     */
    public void bulkInsert(List<SignRemindNewInfo> list) {
        SQLiteDatabase db = StoreManager.getInstance().getWritable();
        try {
            db.beginTransaction();
            for (SignRemindNewInfo each : list) {
                db.insert(Tables.SIGNREMIND_NEWINFO, null, toValues(each));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every reminder of the current network and returns how many rows were removed.
     */
    public int deleteAll() {
        return StoreManager.getInstance().getWritable().delete(Tables.SIGNREMIND_NEWINFO, Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=?", new String[]{RuntimeState.getNetwork(), ""});
    }

    /**
     * Returns true when a new row was inserted and false when an existing row was updated. The
     * lookup and the write are separate statements with no transaction, so two concurrent saves of
     * a new id can both insert. A failed lookup also returns null and leads to an insert.
     */
    public boolean save(SignRemindNewInfo sign) {
        boolean isInsert = false;
        String id = sign.getId();
        ContentValues contentValues = toValues(sign);
        SignRemindNewInfo object = findById(id);
        if (object == null) {
            isInsert = true;
            StoreManager.getInstance().getWritable().insert(Tables.SIGNREMIND_NEWINFO, null,
                    contentValues);
        } else {
            StoreManager.getInstance().getWritable().update(Tables.SIGNREMIND_NEWINFO, contentValues,
                    Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND " + Columns.COMMON_METHOD_ID
                            + "=?", new String[]{RuntimeState.getNetwork(), "", id});
        }
        return isInsert;
    }

    /**
     * A null reminder is ignored. Otherwise the row with its id is deleted from the current
     * network.
     */
    public void delete(SignRemindNewInfo remind) {
        if (null == remind) {
            return;
        }
        StoreManager.getInstance().getWritable().delete(Tables.SIGNREMIND_NEWINFO,
                Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND " + Columns.COMMON_METHOD_ID
                        + "=?", new String[]{RuntimeState.getNetwork(), "", remind.getId()});
    }

    /**
     * Returns the first matching row, or null when there is none or when any Exception is thrown
     * (it is logged). The cursor is closed in finally on every path.
     */
    public SignRemindNewInfo findById(String id) {
        SignRemindNewInfo obj = null;
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadable().query(Tables.SIGNREMIND_NEWINFO, null, Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=? AND " + Columns.COMMON_METHOD_ID + "=?", new String[]{RuntimeState.getNetwork(), "", id}, null, null, null);
            if (cursor.moveToFirst()) {
                obj = SignRemindNewInfo.fromCursor(cursor);
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return obj;
    }

    /**
     * Returns an empty list when there are no rows or the query fails. If an exception occurs
     * midway through iteration, the rows parsed before it are still returned.
     */
    public List<SignRemindNewInfo> queryAll() {
        Cursor cursor = null;
        List<SignRemindNewInfo> list = new ArrayList<>();
        try {
            cursor = StoreManager.getInstance()
                    .getReadable()
                    .query(Tables.SIGNREMIND_NEWINFO, null,
                            Columns.COMMON_NETWORK + "=? AND " + Columns.COMMON_CATEGORY + "=?",
                            new String[]{RuntimeState.getNetwork(), ""}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SignRemindNewInfo info = SignRemindNewInfo.fromCursor(cursor);
                    list.add(info);
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            LogUtil.error(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static final class Tables {
        public static final String SIGNREMIND_NEWINFO = "signremindNewinfos";
    }

    private static final class Columns {
        public static final String COMMON_CATEGORY = "category";
        public static final String COMMON_DATA_JSON = "json";
        public static final String COMMON_METHOD_ID = "id";
        public static final String COMMON_NETWORK = "network";
        public static final String IS_REMIND = "isremind";
        public static final String REMIND_TIME = "remindTime";
        public static final String IS_REMIND_WEEK_DATE = "remindDays";
        public static final String IS_SMART_WORK_DAY = "isSmartWork";
    }

    /**
     * Declares the "signremindNewinfos" table as a JsonCacheTable with typed columns. The INTEGER
     * columns hold the 1 or 0 flags written by toValues.
     */
    public static final class SignRemindTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable(
                Tables.SIGNREMIND_NEWINFO).addTypedColumn(Columns.IS_REMIND,
                Column.DataType.INTEGER).addTypedColumn(Columns.REMIND_TIME,
                Column.DataType.TEXT).addTypedColumn(Columns.IS_REMIND_WEEK_DATE,
                Column.DataType.TEXT).addTypedColumn(Columns.IS_SMART_WORK_DAY,
                Column.DataType.INTEGER);
    }

}

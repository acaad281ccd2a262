/*
 * DAO for offline sign configs stored behind xtCheckinConfigUri, keyed by the helper's category
 * mCategory. Writes update the rows of that category first, and insert only the values whose
 * update matched no row. query and getCursorLoader read this category only, while queryAll reads
 * the first row of any category and treats empty config data as absent. The static lock guards
 * queryAll and deleteAll; the write methods run without it.
 */
package com.galvonex.checkin.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.dao.XTMelvenixProvider;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckinSignConfigOfflineHelper extends BaseDao<CheckInSignConfigDBData> {

    /**
     * Static and separate from CheckinPointHelper's lock, so it orders calls only within this
     * class.
     */
    private static final Object DBLock = new Object();

    public CheckinSignConfigOfflineHelper(Context context, String categoryId) {
        super(context, categoryId);
    }

    @Override
    public int deleteMore(int limit) {
        return 0;
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.xtCheckinConfigUri;
    }

    @Override
    public CheckInSignConfigDBData query(String configId) {
        Cursor c = null;
        CheckInSignConfigDBData ret = null;
        try {
            c = query(null,
                    "category=?",
                    new String[]{mCategory}, null
            );
            if (null != c && c.moveToFirst()) {
                ret = CheckInSignConfigDBData.fromCursor(c);
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return ret;
    }

    @Override
    public int update(CheckInSignConfigDBData checkInSignConfigDBData) {
        ContentValues values = getContentValues(checkInSignConfigDBData);
        // Matches rows of this category. A zero result
        // makes the insert methods add a new row instead.
        return update(values, "category=?" ,
                new String[]{mCategory});
    }

    @Override
    public void bulkInsert(List<CheckInSignConfigDBData> list) {
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
        for (CheckInSignConfigDBData checkInSignConfigDBData : list) {
            ContentValues value = getContentValues(checkInSignConfigDBData);
            int updated = update(checkInSignConfigDBData);
            if (updated == 0) {
                cvList.add(value);
            }
        }
        bulkInsert(cvList.toArray(new ContentValues[cvList.size()]));
    }


    /**
     * Single-item form of the list version: it updates this category's rows, inserts only when
     * none matched, and logs the count returned by the insert.
     */
    public void bulkInsert(CheckInSignConfigDBData data) {
        ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
        ContentValues value = getContentValues(data);
        int updated = update(data);
        if (updated == 0) {
            cvList.add(value);
        }

        int ret = bulkInsert(cvList.toArray(new ContentValues[cvList.size()]));
        LogUtil.log("checkin", "签到配置 插入数据库结果：" + ret);
    }

    /**
     * No selection is used, so the first row of any category is returned.
     */
    public CheckInSignConfigDBData queryAll() {
        Cursor c = null;
        CheckInSignConfigDBData ret = null;
        synchronized (DBLock) {
            try {
                c = query(null, null, null, null);
                if (null != c && c.moveToFirst()) {
                    ret = CheckInSignConfigDBData.fromCursor(c);
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                if (c != null && !c.isClosed())
                    c.close();
            }
        }
        // A row whose configData is null or "" is reported as no row at all.
        if ((ret != null) && TextUtils.isEmpty(ret.configData)) {
            return null;
        }
        return ret;
    }

    @Override
    public CursorLoader getCursorLoader() {
        // Watches only this helper's category, matching what query reads.
        return new CursorLoader(getContext(), getContentUri(), null,
                "category=?", new String[]{mCategory},
                null);
    }

    @Override
    public int delelteItem(CheckInSignConfigDBData item) {
        return 0;
    }

    @Override
    public int deleteAll() {
        synchronized (DBLock) {
            // Deletes the rows of this helper's category, the category rows are written with.
            return delete("category=?", new String[]{mCategory});
        }
    }

    /**
     * Adds the helper's category so the update and delete filters find the row later. configData
     * is written to the SAVE_DATE column.
     */
    private ContentValues getContentValues(CheckInSignConfigDBData data) {
        ContentValues value = new ContentValues();
        value.put(SignConfigOfflineDBInfo.SAVE_DATE, data.configData);
        value.put(SignConfigOfflineDBInfo.CONFIG_ID, data.configId);
        value.put(SignConfigOfflineDBInfo.CONFIG_LAT, data.configLat);
        value.put(SignConfigOfflineDBInfo.CONFIG_LON, data.configLon);
        value.put("category", mCategory);

        return value;
    }

    public static final class SignConfigOfflineDBInfo implements BaseTableColumns {
        public static final String TABLE_NAME = "signconfigoffline";

        public static final String SAVE_DATE = "savedate";
        public static final String CONFIG_ID = "configid";
        public static final String CONFIG_LAT = "configlat";
        public static final String CONFIG_LON = "configlon";

        /**
         * All four columns are declared with NOT NULL.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable(TABLE_NAME)
                .addColumn(SAVE_DATE, Column.DataType.TEXT, "NOT NULL")
                .addColumn(CONFIG_ID, Column.DataType.TEXT, "NOT NULL")
                .addColumn(CONFIG_LAT, Column.DataType.TEXT, "NOT NULL")
                .addColumn(CONFIG_LON, Column.DataType.TEXT, "NOT NULL");

        /**
         * Private so the holder cannot be instantiated.
         */
        private SignConfigOfflineDBInfo() {

        }
    }
}

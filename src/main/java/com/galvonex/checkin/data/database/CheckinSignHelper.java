/*
 * Stores CheckinSignData objects in the check-in sign content provider table and tags each row
 * with the helper's category. getContentValues turns objects into ContentValues, and
 * CheckinSignData.fromCursor turns rows back into objects, so the column names in SignDBInfo must
 * match both. insert works as an upsert: it first updates by id and inserts only when no row
 * matched. Writes, deleteAll and queryAll all hold one static lock, so helpers for different
 * categories also run them one at a time.
 */
package com.galvonex.checkin.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.dao.XTMelvenixProvider;
import com.melvenix.android.dao.BaseDao;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CheckinSignHelper extends BaseDao<CheckinSignData> {

    /**
     * Static, so every helper instance shares it whatever its category; query(String) never takes
     * it, and update takes it only when it runs inside insert.
     */
    private static final Object DBLock = new Object();

    public CheckinSignHelper(Context context, String category) {
        super(context, category);
    }

    /**
     * Maps every field to its column. configId goes to both config_id and configid, and category
     * comes from mCategory rather than from the data. pointIndex is stored as a string so
     * fromCursor can parse it back with Integer.valueOf.
     */
    private ContentValues getContentValues(CheckinSignData data) {
        ContentValues cv = new ContentValues();
        cv.put("id", data.id);
        cv.put(SignDBInfo.CONFIG_ID, data.configId);
        cv.put(SignDBInfo.SIGN_DATE, data.date);
        cv.put("category", mCategory);
        cv.put(SignDBInfo.LONGITUDE, data.lng);
        cv.put(SignDBInfo.LATITUDE, data.lat);
        cv.put(SignDBInfo.SSID, data.ssid);
        cv.put(SignDBInfo.BSSID, data.bssid);
        cv.put(SignDBInfo.PHOTOIDS, data.photoIds);
        cv.put(SignDBInfo.TOKEN, data.token);
        cv.put(SignDBInfo.CONFIGID, data.configId);
        cv.put(SignDBInfo.FEATURE, data.feature);
        cv.put(SignDBInfo.FEATUREDETAIL, data.featureDetail);
        cv.put(SignDBInfo.REMARK, data.remark);
        cv.put(SignDBInfo.RECORDID, data.recordId);
        cv.put(SignDBInfo.TIME, data.time);
        cv.put(SignDBInfo.CLOCKINTYPE, data.clockInType);
        cv.put(SignDBInfo.POINTID, data.pointId);
        cv.put(SignDBInfo.POINTINDEX, String.valueOf(data.pointIndex));
        cv.put(SignDBInfo.POINTTYPE, data.pointType);
        return cv;
    }

    @Override
    public void bulkInsert(List<CheckinSignData> list) {
        synchronized (DBLock) {
            final List<ContentValues> cvList = new ArrayList<>();
            // Null entries are skipped, so the array holds only the non-null items. For example, a
            // list of three with one null sends two rows, and an empty list sends an empty array.
            for (CheckinSignData data : list) {
                if (data == null) {
                    continue;
                }
                ContentValues cv = getContentValues(data);
                cvList.add(cv);
            }
            bulkInsert(cvList.toArray(new ContentValues[cvList.size()]));
        }
    }

    /**
     * Deletes nothing and reports zero rows removed.
     */
    @Override
    public int delelteItem(CheckinSignData data) {
        return 0;
    }

    @Override
    public int deleteAll() {
        synchronized (DBLock) {
            // Deletes rows whose category equals mCategory, the category rows are written with.
            return delete("category" + "=?", new String[]{mCategory});
        }
    }

    /**
     * Like delelteItem, this returns 0 without touching the table.
     */
    @Override
    public int deleteMore(int fromid) {
        return 0;
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.xtCheckinSignUri;
    }

    @Override
    public CursorLoader getCursorLoader() {
        // The loader sees only rows of this helper's category, which are the same rows deleteAll
        // removes.
        return new CursorLoader(getContext(), getContentUri(), null, "category" + "=?", new String[]{mCategory}, null);
    }

    /**
     * Updating first keeps one row per id, so saving the same object a second time replaces the
     * stored row instead of adding a duplicate. The logged uri stays null when an existing row was
     * updated.
     */
    public void insert(CheckinSignData data) {
        synchronized (DBLock) {
            ContentValues cv = getContentValues(data);
            int count = update(data);
            Uri uri = null;
            if (count == 0) {
                uri = insert(cv);
            }
            LogUtil.log("checkin", "签到 本地缓存 插入数据库结果：" + String.valueOf(uri));
        }
    }

    @Override
    public CheckinSignData query(String id) {
        CheckinSignData data = null;
        Cursor c = null;
        try {
            // Matches on id alone, with no category condition, and reads only the first matching
            // row. Null is returned when nothing matches or the query fails.
            c = query(null, "id" + "=?", new String[]{id}, null);
            if (c != null && c.moveToFirst()) {
                data = CheckinSignData.fromCursor(c);
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return data;
    }

    /**
     * Returns every row the base query yields with no selection, converted in cursor order. An
     * empty list comes back when the cursor is null, when it is empty, or when the query throws.
     */
    public List<CheckinSignData> queryAll() {
        synchronized (DBLock) {
            final List<CheckinSignData> list = new ArrayList<>();
            Cursor c = null;
            try {
                c = query(null, null, null, null);
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                        CheckinSignData data = CheckinSignData.fromCursor(c);
                        list.add(data);
                    }
                    // Closing here after the loop is paired with the isClosed check in finally,
                    // which prevents a second close.
                    c.close();
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            return list;
        }
    }

    @Override
    public int update(CheckinSignData data) {
        ContentValues cv = getContentValues(data);
        // The match needs only the id, so a row saved earlier for the same record is updated in
        // place.
        return update(cv, "id" + "=?", new String[]{data.id});
    }

    /**
     * Column names used by getContentValues. They must equal the names in CheckinSignItem's CREATE
     * statement and the names read in CheckinSignData.fromCursor.
     */
    public static final class SignDBInfo implements BaseTableColumns {
        public static final String TABLE_NAME = "checkinsigndb";
        public static final String SIGN_DATE = "sign_date";
        public static final String CONFIG_ID = "config_id";
        public static final String LONGITUDE = "longitude";
        public static final String LATITUDE = "latitude";
        public static final String SSID = "ssid";
        public static final String BSSID = "bssid";
        public static final String PHOTOIDS = "photoids";
        public static final String TOKEN = "token";
        public static final String CONFIGID = "configid";
        public static final String FEATURE = "feature";
        public static final String FEATUREDETAIL = "featuredetail";
        public static final String REMARK = "remark";
        public static final String RECORDID = "recordid";
        public static final String TIME = "time";
        public static final String CLOCKINTYPE = "clockintype";
        public static final String POINTID = "pointId";
        public static final String POINTINDEX = "pointIndex";
        public static final String POINTTYPE = "pointType";

        /**
         * Every column is declared TEXT, so numbers such as time and clockintype come back as
         * strings, which fromCursor then parses.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable(TABLE_NAME)
                .addTypedColumn(SIGN_DATE, Column.DataType.TEXT)
                .addTypedColumn(CONFIG_ID, Column.DataType.TEXT)
                .addTypedColumn(LONGITUDE, Column.DataType.TEXT)
                .addTypedColumn(LATITUDE, Column.DataType.TEXT)
                .addTypedColumn(SSID, Column.DataType.TEXT)
                .addTypedColumn(BSSID, Column.DataType.TEXT)
                .addTypedColumn(PHOTOIDS, Column.DataType.TEXT)
                .addTypedColumn(TOKEN, Column.DataType.TEXT)
                .addTypedColumn(CONFIGID, Column.DataType.TEXT)
                .addTypedColumn(FEATURE, Column.DataType.TEXT)
                .addTypedColumn(FEATUREDETAIL, Column.DataType.TEXT)
                .addTypedColumn(REMARK, Column.DataType.TEXT)
                .addTypedColumn(RECORDID, Column.DataType.TEXT)
                .addTypedColumn(TIME, Column.DataType.TEXT)
                .addTypedColumn(CLOCKINTYPE, Column.DataType.TEXT)
                .addTypedColumn(POINTID, Column.DataType.TEXT)
                .addTypedColumn(POINTINDEX, Column.DataType.TEXT)
                .addTypedColumn(POINTTYPE, Column.DataType.TEXT);

        private SignDBInfo() {
        }
    }
}

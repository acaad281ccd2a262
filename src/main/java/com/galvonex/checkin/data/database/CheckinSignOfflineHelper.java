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

/**
 * Data access for new-flow offline signs in checkinsignofflinedb, scoped by the category passed to
 * the constructor; a row is keyed by the record's id.
 */
public class CheckinSignOfflineHelper extends BaseDao<CheckinSignOfflineData> {

    private static final Object DBLock = new Object();

    public CheckinSignOfflineHelper(Context context, String category) {
        super(context, category);
    }

    private ContentValues getContentValues(CheckinSignOfflineData data) {
        data.attachmentToJson();
        ContentValues cv = new ContentValues();
        cv.put(SignOfflineDBInfo.ID, data.id);
        cv.put(SignOfflineDBInfo.CATEGORY, mCategory);
        cv.put(SignOfflineDBInfo.LONGITUDE, String.valueOf(data.lng));
        cv.put(SignOfflineDBInfo.LATITUDE, String.valueOf(data.lat));
        cv.put(SignOfflineDBInfo.SSID, data.ssid);
        cv.put(SignOfflineDBInfo.BSSID, data.bssid);
        cv.put(SignOfflineDBInfo.PHOTOIDS, data.photoIds);
        cv.put(SignOfflineDBInfo.TOKEN, data.token);
        cv.put(SignOfflineDBInfo.XTOKEN, data.xtoken);
        cv.put(SignOfflineDBInfo.CONFIGID, data.configId);
        cv.put(SignOfflineDBInfo.FEATURE, data.feature);
        cv.put(SignOfflineDBInfo.FEATUREDETAIL, data.featureDetail);
        cv.put(SignOfflineDBInfo.REMARK, data.remark);
        cv.put(SignOfflineDBInfo.RECORDID, data.recordId);
        cv.put(SignOfflineDBInfo.TIME, String.valueOf(data.time));
        cv.put(SignOfflineDBInfo.CLOCKINTYPE, String.valueOf(data.clockInType));
        cv.put(SignOfflineDBInfo.ATTACHMENTJSON, data.attachmentJson);
        cv.put(SignOfflineDBInfo.UPLOADSTATE, String.valueOf(data.uploadState));
        return cv;
    }

    @Override
    public void bulkInsert(List<CheckinSignOfflineData> list) {
        synchronized (DBLock) {
            final List<ContentValues> cvList = new ArrayList<>();
            for (CheckinSignOfflineData data : list) {
                if (data != null) {
                    cvList.add(getContentValues(data));
                }
            }
            bulkInsert(cvList.toArray(new ContentValues[cvList.size()]));
        }
    }

    /** Adds the record, or replaces the row that has its id. */
    public void insert(CheckinSignOfflineData data) {
        synchronized (DBLock) {
            if (update(data) == 0) {
                insert(getContentValues(data));
            }
        }
    }

    @Override
    public int update(CheckinSignOfflineData data) {
        return update(getContentValues(data), SignOfflineDBInfo.ID + "=? AND " + SignOfflineDBInfo.CATEGORY + "=?",
                new String[]{data.id, mCategory});
    }

    @Override
    public int delelteItem(CheckinSignOfflineData data) {
        synchronized (DBLock) {
            return delete(SignOfflineDBInfo.ID + "=? AND " + SignOfflineDBInfo.CATEGORY + "=?", new String[]{data.id, mCategory});
        }
    }

    @Override
    public int deleteAll() {
        synchronized (DBLock) {
            return delete(SignOfflineDBInfo.CATEGORY + "=?", new String[]{mCategory});
        }
    }

    @Override
    public int deleteMore(int fromid) {
        return 0;
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.xtCheckinSignOfflineUri;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(), getContentUri(), null, SignOfflineDBInfo.CATEGORY + "=?", new String[]{mCategory}, null);
    }

    @Override
    public CheckinSignOfflineData query(String id) {
        Cursor c = null;
        try {
            c = query(null, SignOfflineDBInfo.ID + "=? AND " + SignOfflineDBInfo.CATEGORY + "=?", new String[]{id, mCategory}, null);
            if (c != null && c.moveToFirst()) {
                return CheckinSignOfflineData.fromCursor(c);
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }

    /** Every offline record of this category, oldest sign first. */
    public List<CheckinSignOfflineData> queryAll() {
        synchronized (DBLock) {
            final List<CheckinSignOfflineData> list = new ArrayList<>();
            Cursor c = null;
            try {
                c = query(null, SignOfflineDBInfo.CATEGORY + "=?", new String[]{mCategory}, null);
                while (c != null && c.moveToNext()) {
                    list.add(CheckinSignOfflineData.fromCursor(c));
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
            }
            java.util.Collections.sort(list, new java.util.Comparator<CheckinSignOfflineData>() {
                @Override
                public int compare(CheckinSignOfflineData a, CheckinSignOfflineData b) {
                    return a.time < b.time ? -1 : (a.time == b.time ? 0 : 1);
                }
            });
            return list;
        }
    }

    public static final class SignOfflineDBInfo implements BaseTableColumns {
        public static final String TABLE_NAME = "checkinsignofflinedb";
        public static final String ID = "id";
        public static final String CATEGORY = "category";
        public static final String LONGITUDE = "longitude";
        public static final String LATITUDE = "latitude";
        public static final String SSID = "ssid";
        public static final String BSSID = "bssid";
        public static final String PHOTOIDS = "photoids";
        public static final String TOKEN = "token";
        public static final String XTOKEN = "xtoken";
        public static final String CONFIGID = "configid";
        public static final String FEATURE = "feature";
        public static final String FEATUREDETAIL = "featuredetail";
        public static final String REMARK = "remark";
        public static final String RECORDID = "recordid";
        public static final String TIME = "time";
        public static final String CLOCKINTYPE = "clockintype";
        public static final String ATTACHMENTJSON = "attachmentjson";
        public static final String UPLOADSTATE = "uploadstate";

        public static final SQLiteTable TABLE = new JsonCacheTable(TABLE_NAME)
                .addTypedColumn(LONGITUDE, Column.DataType.TEXT)
                .addTypedColumn(LATITUDE, Column.DataType.TEXT)
                .addTypedColumn(SSID, Column.DataType.TEXT)
                .addTypedColumn(BSSID, Column.DataType.TEXT)
                .addTypedColumn(PHOTOIDS, Column.DataType.TEXT)
                .addTypedColumn(TOKEN, Column.DataType.TEXT)
                .addTypedColumn(XTOKEN, Column.DataType.TEXT)
                .addTypedColumn(CONFIGID, Column.DataType.TEXT)
                .addTypedColumn(FEATURE, Column.DataType.TEXT)
                .addTypedColumn(FEATUREDETAIL, Column.DataType.TEXT)
                .addTypedColumn(REMARK, Column.DataType.TEXT)
                .addTypedColumn(RECORDID, Column.DataType.TEXT)
                .addTypedColumn(TIME, Column.DataType.TEXT)
                .addTypedColumn(CLOCKINTYPE, Column.DataType.TEXT)
                .addTypedColumn(ATTACHMENTJSON, Column.DataType.TEXT)
                .addTypedColumn(UPLOADSTATE, Column.DataType.TEXT);

        private SignOfflineDBInfo() {
        }
    }
}

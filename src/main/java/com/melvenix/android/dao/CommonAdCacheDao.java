/*
 * Caches common ads in a local SQLite table and reads them back, with every database step under
 * the shared MelvenixDatabase.DBLock. saveAds flattens the ad lists into one row per ad.
 * bulkInsert then empties the table and inserts the new rows in one transaction, so each save
 * replaces the whole cache. queryAds selects rows, optionally by location, and converts each back
 * with cursorToAd. It drops ads rejected by the close-flag check or by AdFilter, and wraps each
 * remaining ad in its own CommonAdList. A single instance comes from getInstance.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.data.prefs.AdPrefs;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.CommonAd;
import com.dornemex.eas.eclite.model.CommonAdList;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.AdFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理通用广告
 * 缓存
 */

public class CommonAdCacheDao {
    private static final String TAG = "q";

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static CommonAdCacheDao instance;


    /**
     * The outer null test skips locking once the instance exists; the inner test stops two threads
     * that both saw null from each building an instance.
     */
    public static CommonAdCacheDao getInstance() {
        if (instance == null) {
            synchronized (CommonAdCacheDao.class) {
                if (instance == null) {
                    instance = new CommonAdCacheDao();
                }
            }
        }
        return instance;
    }

    public static class CommonAdTable implements BaseTableColumns {
        /**
         * Column names here must match the literal names used in cursorToAd and toContentValues,
         * since rows are written and read by name. startTime and endTime are TEXT columns holding
         * decimal longs.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("XTCommonAdsCache")
                .addTypedColumn("adminRead", Column.DataType.INTEGER) //管理员是否已读
                .addTypedColumn("canClose", Column.DataType.INTEGER)
                .addTypedColumn("closeType", Column.DataType.INTEGER)
                .addTypedColumn("description", Column.DataType.TEXT)
                .addTypedColumn("detailUrl", Column.DataType.TEXT)
                .addTypedColumn("key", Column.DataType.TEXT)
                .addTypedColumn("personZone", Column.DataType.INTEGER)
                .addTypedColumn("pictureUrl", Column.DataType.TEXT)
                .addTypedColumn("resourceType", Column.DataType.INTEGER)
                .addTypedColumn("title", Column.DataType.TEXT)
                .addTypedColumn("transtime", Column.DataType.INTEGER)
                .addTypedColumn("type", Column.DataType.INTEGER)
                .addTypedColumn("adsItemJson", Column.DataType.TEXT)
                .addTypedColumn(ImageUrl, Column.DataType.TEXT)
                .addTypedColumn(Location, Column.DataType.TEXT)
                .addTypedColumn(StartTime, Column.DataType.TEXT)
                .addTypedColumn(EndTime, Column.DataType.TEXT);
    }

    /**
     * These are compile-time constants, so CommonAdTable above can use them even though they are
     * declared after it.
     */
    private static final String ImageUrl = "imageUrl";
    private static final String Location = "location";
    private static final String StartTime = "startTime";
    private static final String EndTime = "endTime";

    /**
     * Reads the row the cursor is currently on; the caller must have moved the cursor onto a row
     * first.
     */
    private CommonAd cursorToAd(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        CommonAd ad = new CommonAd();
        ad.adminRead = cursor.getInt(cursor.getColumnIndex("adminRead"));
        // canClose is stored as 1 or 0, and any stored value other than 1 reads back as false.
        ad.canClose = cursor.getInt(cursor.getColumnIndex("canClose")) == 1;
        ad.closeType = cursor.getInt(cursor.getColumnIndex("closeType"));
        ad.description = cursor.getString(cursor.getColumnIndex("description"));
        ad.detailUrl = cursor.getString(cursor.getColumnIndex("detailUrl"));
        ad.key = cursor.getString(cursor.getColumnIndex("key"));
        ad.personZone = cursor.getInt(cursor.getColumnIndex("personZone"));
        ad.pictureUrl = cursor.getString(cursor.getColumnIndex("pictureUrl"));
        ad.resouceType = cursor.getInt(cursor.getColumnIndex("resourceType"));
        ad.title = cursor.getString(cursor.getColumnIndex("title"));
        ad.transtime = cursor.getInt(cursor.getColumnIndex("transtime"));
        ad.type = cursor.getInt(cursor.getColumnIndex("type"));
        // bFullScreen is not stored but derived: type 1 gives true, every other type gives false.
        ad.bFullScreen = ad.type == 1;
        ad.adsItemJson = cursor.getString(cursor.getColumnIndex("adsItemJson"));
        ad.imageUrl = cursor.getString(cursor.getColumnIndex(ImageUrl));
        ad.location = cursor.getString(cursor.getColumnIndex(Location));
        // The time is stored as text, so "1500" parses to 1500. A null or empty value leaves the
        // field at whatever CommonAd sets by default. Non-numeric text throws here, which ends the
        // read loop in queryAds.
        String startTime = cursor.getString(cursor.getColumnIndex(StartTime));
        if (!StringUtils2.isEmpty(startTime)) {
            ad.startTime = Long.parseLong(startTime);
        }
        String endTime = cursor.getString(cursor.getColumnIndex(EndTime));
        if (!StringUtils2.isEmpty(endTime)) {
            ad.endTime = Long.parseLong(endTime);
        }
        return ad;
    }

    /**
     * 清空广告缓存表
     *
     * @return 删除的行数
     */
    private int clearTable() {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase database = MelvenixDatabase.getInstance().getWritableDatabase();
            int row = database.delete("XTCommonAdsCache", null, null);
            return row;

        }
    }

    /**
     * Inverse of cursorToAd. A null ad gives null, which toContentValuesList then skips.
     */
    public ContentValues toContentValues(CommonAd ad) {
        if (ad == null) {
            return null;
        }
        ContentValues contentValuesAd = new ContentValues();
        contentValuesAd.put("adminRead", ad.adminRead);
        contentValuesAd.put("canClose", ad.canClose ? 1 : 0);
        contentValuesAd.put("closeType", ad.closeType);
        contentValuesAd.put("description", ad.description);
        contentValuesAd.put("detailUrl", ad.detailUrl);
        contentValuesAd.put("key", ad.key);
        contentValuesAd.put("personZone", ad.personZone);
        contentValuesAd.put("pictureUrl", ad.pictureUrl);
        contentValuesAd.put("resourceType", ad.resouceType);
        contentValuesAd.put("title", ad.title);
        contentValuesAd.put("transtime", ad.transtime);
        // The ad's type is stored in the "type" column, which cursorToAd reads back.
        contentValuesAd.put("type", ad.type);
        contentValuesAd.put("adsItemJson", ad.adsItemJson);
        contentValuesAd.put(ImageUrl, ad.imageUrl);
        contentValuesAd.put(Location, ad.location);
        // The long is turned into text by concatenation, e.g. 1500 becomes "1500", which
        // cursorToAd parses back with Long.parseLong.
        contentValuesAd.put(StartTime, ad.startTime + "");
        contentValuesAd.put(EndTime, ad.endTime + "");
        return contentValuesAd;
    }

    /**
     * Same as queryAds without the close-flag filter; an empty location returns ads for all
     * locations.
     */
    public List<CommonAdList> getAdsByLocation(String location) {
        return queryAds(location, false);
    }

    /**
     * Returns a new list, never null, even when nothing matches or the query fails.
     */
    public List<CommonAdList> queryAds(String location, boolean filterClose) {
        List<CommonAdList> adList = new ArrayList<CommonAdList>();
        Cursor cursor = null;
        synchronized (MelvenixDatabase.DBLock) {
            try {
                String sql;
                String[] params;
                SQLiteDatabase db = MelvenixDatabase.getInstance().getReadableDatabase();
                // An empty location selects the whole table. Otherwise the location is bound as a
                // parameter instead of being joined into the SQL.
                if (StringUtils2.isEmpty(location)) {
                    sql = "SELECT * FROM XTCommonAdsCache";
                    cursor = db.rawQuery(sql, null);
                } else {
                    sql = "SELECT * FROM XTCommonAdsCache WHERE " + Location + " = ?";
                    params = new String[]{location};
                    cursor = db.rawQuery(sql, params);
                }
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CommonAd ad = cursorToAd(cursor);
                        if (ad == null) {
                            continue;
                        }
                        // With filterClose, ads whose key has the flag set in AdPrefs are dropped.
                        // Ads with a null key always pass this check.
                        if (filterClose && ad.key != null && AdPrefs.isAdFlagSet(ad.key)) {
                            continue;
                        }
                        // Applied to every row regardless of filterClose, so ads AdFilter rejects
                        // are never returned.
                        if (!AdFilter.isAdAvailable(ad)) {
                            continue;
                        }
                        // Each ad gets its own wrapper whose module is the ad's location, so three
                        // rows at one location give three lists of one ad each.
                        CommonAdList commonAdList = new CommonAdList();
                        commonAdList.ads.add(ad);
                        commonAdList.module = ad.location;
                        adList.add(commonAdList);
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, but ads gathered before it are still returned.
                LogUtil.debug("XTCommonAdsCacheHelper", e.getMessage());
            } finally {
                // Closed inside the lock so the cursor is released before another thread can touch
                // the database.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return adList;
    }

    /**
     * Flattens every CommonAdList into one row per ad. Null or empty ad lists are skipped, and
     * null or empty input returns null.
     */
    public List<ContentValues> toContentValuesList(List<CommonAdList> adList) {
        if (adList == null || adList.isEmpty()) {
            return null;
        }
        List<ContentValues> contentValues = new ArrayList<ContentValues>();
        for (int i = 0; i < adList.size(); i++) {
            CommonAdList commonAdList = adList.get(i);
            List<CommonAd> ads = commonAdList.ads;
            if (ads != null && ads.size() > 0) {
                for (int j = 0; j < ads.size(); j++) {
                    CommonAd ad = ads.get(j);
                    ContentValues value = toContentValues(ad);
                    if (value != null) {
                        contentValues.add(value);
                    }
                }
            }
        }
        return contentValues;
    }


    /**
     * Replaces the cached ads with these lists. A null or empty argument returns early and leaves
     * the existing cache untouched.
     */
    public void saveAds(List<CommonAdList> adLists) {
        if (adLists == null || adLists.isEmpty()) {
            return;
        }
        synchronized (MelvenixDatabase.DBLock) {
            try {
                List<ContentValues> values = toContentValuesList(adLists);
                bulkInsert(values);
            } catch (Exception e) {
                LogUtil.debug("XTCommonAdsCacheHelper", e.getMessage());
            }
        }
    }

    private void bulkInsert(List<ContentValues> contentValues) {
        // Java locks are reentrant, so taking DBLock again while saveAds holds it does not block.
        synchronized (MelvenixDatabase.DBLock) {
            // The table is cleared before the empty check and outside the transaction. An empty
            // row list, or a failed insert, therefore leaves the table empty.
            clearTable();
            if (contentValues == null || contentValues.size() == 0) {
                return;
            }
            final String TABLE = "XTCommonAdsCache";
            long start = System.currentTimeMillis();
            SQLiteDatabase database = MelvenixDatabase.getInstance().getWritableDatabase();
            try {
                // All inserts share one transaction, so they are written together rather than one
                // commit per row.
                database.beginTransaction();
                for (ContentValues one : contentValues) {
                    database.insert(TABLE, null, one);
                }
                database.setTransactionSuccessful();
                LogUtil.verbose("XTCommonAdsCacheHelper", "bulkUpdateALL == " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                LogUtil.error("bulkUpdateALL-->XTCommonAdsCacheHelper", e.getMessage());
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached; after an
                // exception the inserts are rolled back.
                database.endTransaction();
            }
        }

    }
}

/*
 * Caches group app entries in a local WCDB table, converting each GroupAppInfo to and from a row
 * whose column names must match getCreateSQL, getContentValues and getChatAppBean. Writes go
 * through bulkInsert, which updates or inserts rows inside one transaction, or through a single
 * insert. Reads fetch rows by a list of groupAppFID values or by a group type/range filter, or
 * only check whether any row exists. Every method that touches the database holds the shared
 * static DBLock, so callers of this class are serialized against one another.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.domain.GroupAppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppListCacheItem extends Store {

    public static final String TABLE_NAME = "AppListCacheItem";
    public static final AppListCacheItem DUMY = new AppListCacheItem();
    private static final long serialVersionUID = 1L;
    /**
     * Guards every read and write in this class; it serializes only code that synchronizes on this
     * same object.
     */
    final static Object DBLock = new Object();

    /**
     * With isNeedEqualUpdate true, each cv first updates rows whose groupAppFID matches and is
     * inserted only when no row changed. For example, if A is stored and B is not, A is
     * overwritten and B is added. With false, every cv is inserted, so repeated calls can store
     * duplicate groupAppFID rows.
     */
    public static void bulkInsert(List<ContentValues> cvs, boolean isNeedEqualUpdate) {
        synchronized (DBLock) {
            SQLiteDatabase db = StoreManager.getWritableDatabase();
            try {
                db.beginTransaction();
                for (ContentValues cv : cvs) {
                    // Update an existing row first; insert only when nothing was updated
                    if (isNeedEqualUpdate) {
                        int num = db.update(AppListCacheItem.TABLE_NAME, cv, "groupAppFID = ?", new String[]{(String) cv.get("groupAppFID")});
                        if (num > 0) {
                            continue;
                        }
                    }
                    db.insert(AppListCacheItem.TABLE_NAME, null, cv);
                }
                // Reached only if every row in the batch succeeded; any exception, a null cvs
                // included, skips this line and is swallowed.
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // Commits the batch if it was marked successful, otherwise rolls back all of its
                // rows, so a failure never leaves a partial batch.
                db.endTransaction();
            }
        }
    }

    /**
     * Defaults to update-then-insert mode, so existing groupAppFID rows are overwritten rather
     * than duplicated.
     */
    public static void bulkInsertDB(List<GroupAppInfo> isNeedForceUpdate) {
        bulkInsertDB(isNeedForceUpdate, true);
    }

    /**
     * A null list does nothing, and null entries are dropped by getContentValuesList before the
     * batch starts.
     */
    public static void bulkInsertDB(List<GroupAppInfo> isNeedForceUpdate, boolean isNeedForceUpdate2) {
        if (isNeedForceUpdate == null) {
            return;
        }

        List<ContentValues> list = AppListCacheItem.getContentValuesList(isNeedForceUpdate);
        AppListCacheItem.bulkInsert(list, isNeedForceUpdate2);
    }

    /**
     * A null where clause removes every row; the return value is the number of rows deleted.
     */
    public static int deleteAll() {
        synchronized (DBLock) {
            SQLiteDatabase db = StoreManager.getWritableDatabase();
            return db.delete(AppListCacheItem.TABLE_NAME, null, null);
        }
    }

    /**
     * Runs one query per id and reads only the first matching row, so duplicate ids give duplicate
     * entries. Null or empty ids, or any exception, return null, which differs from the empty list
     * returned when no id matches.
     */
    public static List<GroupAppInfo> getAppListByIDs(List<String> ids) {
        if (ids == null || ids.size() <= 0) {
            return null;
        }

        Cursor cursor = null;
        synchronized (DBLock) {
            SQLiteDatabase db = StoreManager.getWritableDatabase();
            try {
                List<GroupAppInfo> apps = new ArrayList<GroupAppInfo>();
                for (int i = 0; i < ids.size(); i++) {
                    // Each id's cursor is closed before the next query, and finally closes any
                    // cursor still open; ids with no matching row are skipped, so the
                    // result can be shorter than ids or empty.
                    cursor = db.query(AppListCacheItem.TABLE_NAME, null, "groupAppFID = ?", new String[]{ids.get(i)}, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        GroupAppInfo appInfo = getChatAppBean(cursor);
                        apps.add(appInfo);
                    }
                    ContextUtils.closeCursor(cursor);
                    cursor = null;
                }
                return apps;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ContextUtils.closeCursor(cursor);
            }
            return null;
        }
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor onto a
     * row first.
     */
    private static GroupAppInfo getChatAppBean(Cursor cursor) {
        GroupAppInfo appInfo = new GroupAppInfo();
        appInfo.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        appInfo.setAppType(cursor.getInt(cursor.getColumnIndex("appType")));
        appInfo.setAppUrl(cursor.getString(cursor.getColumnIndex("appUrl")));
        appInfo.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        appInfo.setGroupType(cursor.getInt(cursor.getColumnIndex("groupType")));
        appInfo.setGroupRange(cursor.getInt(cursor.getColumnIndex("groupRange")));
        appInfo.setIsEnableDel(cursor.getInt(cursor.getColumnIndex("isEnableDel")));
        appInfo.setGroupAppFID(cursor.getString(cursor.getColumnIndex("groupAppFID")));
        appInfo.setIsGlobal(cursor.getInt(cursor.getColumnIndex("isGlobal")));
        appInfo.setUpdateTimeStamp(cursor.getString(cursor.getColumnIndex("updateTimeStamp")));
        appInfo.setRedTimeStamp(cursor.getString(cursor.getColumnIndex("redTimeStamp")));
        return appInfo;
    }

    /**
     * A null input yields null, which getContentValuesList filters out. The id column is left
     * unset, so insert assigns the autoincrement key.
     */
    public static ContentValues getContentValues(GroupAppInfo groupAppInfo) {
        if (groupAppInfo == null) {
            return null;
        }

        ContentValues cv = new ContentValues();
        cv.put("groupAppFID", groupAppInfo.getGroupAppFID());
        cv.put("appName", groupAppInfo.getAppName());
        cv.put("appType", groupAppInfo.getAppType());
        cv.put("appUrl", groupAppInfo.getAppUrl());
        cv.put("iconUrl", groupAppInfo.getIconUrl());
        cv.put("groupType", groupAppInfo.getGroupType());
        cv.put("groupRange", groupAppInfo.getGroupRange());
        cv.put("isEnableDel", groupAppInfo.getIsEnableDel());
        cv.put("isGlobal", groupAppInfo.getIsGlobal());
        cv.put("updateTimeStamp", groupAppInfo.getUpdateTimeStamp());
        cv.put("redTimeStamp", groupAppInfo.getRedTimeStamp());

        return cv;
    }

    public static List<ContentValues> getContentValuesList(List<GroupAppInfo> appInfos) {
        if (appInfos == null) {
            return null;
        }

        List<ContentValues> cv = new ArrayList<ContentValues>();
        for (int i = 0; i < appInfos.size(); i++) {
            ContentValues item = getContentValues(appInfos.get(i));
            if (item != null) {
                cv.add(item);
            }
        }
        return cv;
    }

    /**
     * True when the table holds at least one row. Any exception is swallowed and reported as
     * false.
     */
    public static boolean hasAppConfig() {
        synchronized (DBLock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = StoreManager.getWritableDatabase();
                cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return true;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Always appends a new row without checking for an existing groupAppFID. The row values are
     * built outside the lock because building them touches no database.
     */
    public static void insert(GroupAppInfo groupAppInfo) {
        if (groupAppInfo == null) {
            return;
        }
        ContentValues cv = getContentValues(groupAppInfo);
        synchronized (DBLock) {
            StoreManager.getInstance().getWritable().insert(AppListCacheItem.TABLE_NAME, "", cv);
        }
    }

    /**
     * A stored value of 3 in groupType or groupRange matches any requested value, and only rows
     * with isGlobal = 1 qualify. For example, type "1" and range "2" match rows (1,2), (3,2),
     * (1,3) and (3,3). The result is null when nothing matches or a query fails, and it is never
     * an empty list.
     */
    public static List<GroupAppInfo> queryAppList(String groupType, String groupRange) {
        synchronized (DBLock) {
            List<GroupAppInfo> appInfos = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = StoreManager.getWritableDatabase();
                cursor = db.query(TABLE_NAME, null, " (groupType = ? or groupType = 3) and (groupRange = ? or groupRange = 3) and  isGlobal = 1", new String[]{groupType, groupRange}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    final int resultSize = cursor.getCount();
                    appInfos = new ArrayList<GroupAppInfo>(resultSize);
                    // The loop is bounded by getCount, and the cursor advances after each read, so
                    // on pass i the cursor sits on row i.
                    for (int i = 0; i < resultSize; i++, cursor.moveToNext()) {
                        GroupAppInfo appInfo = getChatAppBean(cursor);
                        appInfos.add(appInfo);
                    }
                    return appInfos;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Only id carries a key; groupAppFID has no unique constraint, so keeping one row per
     * groupAppFID relies on the update-then-insert path in bulkInsert.
     */
    @Override
    public String getCreateSQL() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(AppListCacheItem.TABLE_NAME).append(" (");
        sb.append("id INTEGER PRIMARY KEY AUTOINCREMENT ,");
        sb.append(" groupAppFID VARCHAR ,");
        sb.append(" appName VARCHAR ,");
        sb.append(" appType INTEGER ,");
        sb.append("appUrl  VARCHAR ,");
        sb.append("iconUrl  VARCHAR ,");
        sb.append("groupType INTEGER ,");
        sb.append("groupRange INTEGER ,");
        sb.append("isEnableDel INTEGER ,");
        sb.append("isGlobal INTEGER ,");
        sb.append("updateTimeStamp VARCHAR ,");
        sb.append("redTimeStamp VARCHAR)");
        return sb.toString();
    }
}

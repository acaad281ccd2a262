/*
 * Caches each group's app list as one text column in GroupAppListCacheItem, alongside an
 * updateTime string. insertOrUpdate builds values with getContentValues, updates the row for the
 * groupId and inserts when nothing matched. getGroupAppBean and queryUpdateTime read rows back,
 * and resetUpdateTime overwrites updateTime on every row. Each of these holds the class-wide
 * DBLock, so within this class a write and a read cannot interleave.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.domain.GroupAppList;
import com.galvonex.logsdk.LogUtil;

public class GroupAppListCacheItem extends Store {
    public static final GroupAppListCacheItem DUMY = new GroupAppListCacheItem();
    private static final long serialVersionUID = 1L;
    public static final String TABLE_NAME = "GroupAppListCacheItem";
    /**
     * Separate from ChatTopCacheItem's lock, so operations in the two classes are not serialized
     * against each other.
     */
    static final Object DBLock = new Object();

    public GroupAppListCacheItem() {
    }

    @Override
    public String getCreateSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append("GroupAppListCacheItem");
        // No unique constraint on groupId; insertOrUpdate's update-first step is what keeps one
        // row per group.
        sb.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT , groupId VARCHAR , updateTime VARCHAR ,appList VARCHAR)");
        return sb.toString();
    }

    /**
     * A null item writes nothing; updateTime is stored as passed, not taken from the item.
     */
    public static void insertOrUpdate(GroupAppList item, String updateTime) {
        if (item != null) {
            synchronized (DBLock) {
                ContentValues contentValues = getContentValues(item, updateTime);
                SQLiteDatabase wdatabase = StoreManager.getWritableDatabase();
                int updateNum = wdatabase.update(TABLE_NAME, contentValues, "groupId = ? ", new String[]{(String) contentValues.get("groupId")});
                if (updateNum == 0) {
                    // no row exists yet for this groupId, so insert it
                    wdatabase.insert(TABLE_NAME, null, contentValues);
                }
            }


        }

    }

    public static ContentValues getContentValues(GroupAppList item, String updateTime) {
        if (item == null) {
            return null;
        } else {
            ContentValues values = new ContentValues();
            values.put("groupId", item.getGroupId());
            values.put("updateTime", updateTime);
            values.put("appList", item.getAppList());
            return values;
        }
    }

    /**
     * Sets updateTime to the literal '1' on every row and leaves appList alone, so afterwards
     * queryUpdateTime returns "1" for each cached group; failures are swallowed.
     */
    public static void resetUpdateTime() {
        synchronized (DBLock) {
            try {
                LogUtil.info("resetUpdateTime");
                SQLiteDatabase wDB = StoreManager.getWritableDatabase();
                wDB.execSQL("update GroupAppListCacheItem set updateTime = '1'");
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Fills only groupId and appList; updateTime is not copied into the bean.
     */
    private static GroupAppList getGroupAppBean(Cursor cursor) {
        GroupAppList groupListBean = new GroupAppList();
        groupListBean.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
        groupListBean.appList = cursor.getString(cursor.getColumnIndex("appList"));
        return groupListBean;
    }

    public static GroupAppList getGroupAppBean(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        } else {
            synchronized (DBLock) {
                SQLiteDatabase wDB = null;
                Cursor cursor = null;

                try {
                    wDB = StoreManager.getWritableDatabase();
                    cursor = wDB.query("GroupAppListCacheItem", null, "groupId = ?", new String[]{groupId}, null, null, null);
                    // When no row matches, moveToFirst leaves the cursor before the first row,
                    // reading a column then throws, and the catch turns that into a null return
                    // while finally still closes the cursor.
                    cursor.moveToFirst();
                    return getGroupAppBean(cursor);
                } catch (Exception e) {
                    ;
                } finally {
                    ContextUtils.closeCursor(cursor);
                }

                return null;
            }
        }
    }

    public static String queryUpdateTime(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        } else {
            synchronized (DBLock) {
                String result = null;
                SQLiteDatabase wDB = null;
                Cursor cursor = null;

                try {
                    wDB = StoreManager.getWritableDatabase();
                    // Reads updateTime from the first matching row with no ordering; an empty
                    // groupId, no row or an exception all give null.
                    cursor = wDB.rawQuery("SELECT updateTime FROM GroupAppListCacheItem WHERE groupId = ?", new String[]{groupId});
                    cursor.moveToFirst();
                    if (cursor.getCount() > 0) {
                        result = cursor.getString(cursor.getColumnIndex("updateTime"));
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    result = null;
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }

                }

                return result;
            }
        }
    }
}

/*
 * Caches chat-top banners per group in the ChatTopCacheItem SQLite table, one row per groupId and
 * dynamicType pair. bulkInsertDB turns beans into ContentValues through getContentValuesList and
 * getContentValues. bulkInsert then upserts them inside one transaction. getChatBanners and
 * getAnnouncement read back the first non-deleted row of type WORKFLOW or NOTICE, rebuilt by
 * getChatBanner, and queryUpdateTime returns the largest stored extendUpdateTime for a group.
 * Writes and queryUpdateTime hold the class-wide DBLock, while the two banner reads query without
 * it.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melvenix.android.util.ContextUtils;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.domain.ChatBannerBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatTopCacheItem extends Store {
    public static final ChatTopCacheItem DUMY = new ChatTopCacheItem();
    public static final String TABLE_NAME = "ChatTopCacheItem";
    /**
     * Class-wide monitor that serializes bulkInsert and queryUpdateTime against each other; other
     * store classes use their own locks.
     */
    static final Object DBLock = new Object();


    public ChatTopCacheItem() {
    }

    @Override
    public String getCreateSQL() {
        StringBuffer stbr = new StringBuffer();
        // deleted holds 0 or 1 and defaults to 0; there is no unique constraint on groupId and
        // dynamicType, so bulkInsert's update-then-insert is what keeps one row per pair.
        stbr.append("CREATE TABLE ChatTopCacheItem (id INTEGER PRIMARY KEY AUTOINCREMENT , dynamicType VARCHAR , groupId VARCHAR ,extendUpdateTime VARCHAR,personId VARCHAR ,createTime VARCHAR ,deleted INTEGER NOT NULL  DEFAULT 0 ,sourceId VARCHAR,params VARCHAR)");
        return stbr.toString();
    }

    /**
     * Every bean is stamped with the same extendUpdateTime and groupId, and the group comes from
     * the argument, not from the bean; a null list writes nothing.
     */
    public static void bulkInsertDB(List<ChatBannerBean> list, String extendUpdateTime, String groupId) {
        if (list == null) {
            return;
        } else {
            bulkInsert(getContentValuesList(list, extendUpdateTime, groupId));
        }
    }

    public static void bulkInsert(List<ContentValues> list) {
        if (list == null) {
            return;
        } else {
            synchronized (DBLock) {
                SQLiteDatabase wDB = StoreManager.getWritableDatabase();
                try {
                    // All rows share one transaction: setTransactionSuccessful is reached only if
                    // every row succeeds, so an exception on any row drops the exception and lets
                    // endTransaction roll back the whole batch.
                    wDB.beginTransaction();
                    Iterator i = list.iterator();

                    while (i.hasNext()) {
                        ContentValues cv = (ContentValues) i.next();
                        int updateNum;
                        // Upsert keyed on groupId plus dynamicType: if group g1 already has a
                        // NOTICE row and the list holds NOTICE and WORKFLOW, the NOTICE row is
                        // overwritten and a WORKFLOW row is inserted.
                        updateNum = wDB.update("ChatTopCacheItem", cv, "groupId = ? and dynamicType = ?", new String[]{(String) cv.get("groupId"), (String) cv.get("dynamicType")});
                        if (updateNum <= 0) {
                            wDB.insert("ChatTopCacheItem", null, cv);
                        }
                    }

                    wDB.setTransactionSuccessful();
                } catch (Exception e) {
                    ;
                } finally {
                    wDB.endTransaction();
                }
                return;
            }
        }

    }

    public static ContentValues getContentValues(ChatBannerBean banner, String extendUpdateTime, String groupId) {
        if (banner == null) {
            return null;
        } else {
            ContentValues cv = new ContentValues();

            cv.put("dynamicType", banner.getDynamicType());
            cv.put("groupId", groupId);
            cv.put("extendUpdateTime", extendUpdateTime);
            cv.put("personId", banner.getPersonId());
            cv.put("createTime", banner.getCreateTime());
            // Stored as 1 or 0, which getChatBanner maps back with == 1.
            cv.put("deleted", Integer.valueOf(banner.isDeleted() ? 1 : 0));
            cv.put("sourceId", banner.getSourceId());
            cv.put("params", banner.getParams());
            return cv;
        }
    }

    /**
     * Keeps input order with one entry per bean; a null bean yields a null entry rather than being
     * skipped.
     */
    public static List<ContentValues> getContentValuesList(List<ChatBannerBean> banners, String extendUpdateTime, String groupId) {
        if (banners == null) {
            return null;
        } else {
            ArrayList list = new ArrayList();

            for(int i = 0; i < banners.size(); ++i) {
                list.add(getContentValues(banners.get(i), extendUpdateTime, groupId));
            }

            return list;
        }
    }

    /**
     * Expects a cursor already positioned on a row; columns are found by name, so it works with
     * select * whatever the column order.
     */
    private static ChatBannerBean getChatBanner(Cursor cursor) {
        ChatBannerBean chatBanner = new ChatBannerBean();
        chatBanner.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
        chatBanner.setExtendUpdateTime(cursor.getString(cursor.getColumnIndex("extendUpdateTime")));
        chatBanner.setDynamicType(cursor.getString(cursor.getColumnIndex("dynamicType")));
        chatBanner.setPersonId(cursor.getString(cursor.getColumnIndex("personId")));
        chatBanner.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        chatBanner.setDeleted(cursor.getInt(cursor.getColumnIndex("deleted")) == 1);
        chatBanner.setSourceId(cursor.getString(cursor.getColumnIndex("sourceId")));
        chatBanner.setParams(cursor.getString(cursor.getColumnIndex("params")));
        return chatBanner;
    }

    public static ChatBannerBean getChatBanners(String groudId) {
        ChatBannerBean result = null;
        Cursor cursor = null;

        try {
            // Only the first matching row is returned; with several WORKFLOW rows for the group,
            // which comes first is not fixed because the query has no order by.
            cursor = StoreManager.getWritableDatabase().rawQuery("select * from ChatTopCacheItem where groupId = ? and deleted = 0 and dynamicType = 'WORKFLOW'", new String[]{groudId});
            if (cursor != null && cursor.moveToFirst()) {
                result = getChatBanner(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ContextUtils.closeCursor(cursor);
        }

        return result;
    }

    public static ChatBannerBean getAnnouncement(String groupId) {
        ChatBannerBean result = null;
        Cursor cursor = null;

        try {
            // Same lookup as getChatBanners but for NOTICE rows; any failure is printed and null
            // is returned.
            cursor = StoreManager.getWritableDatabase().rawQuery("select * from ChatTopCacheItem where groupId = ? and deleted = 0 and dynamicType = 'NOTICE'", new String[]{groupId});
            if (cursor != null && cursor.moveToFirst()) {
                result = getChatBanner(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ContextUtils.closeCursor(cursor);
        }

        return result;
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
                    // extendUpdateTime is VARCHAR, so desc ordering compares text and the first
                    // row holds the largest string, deleted rows included; stored values 20 and 35
                    // return 35.
                    cursor = wDB.rawQuery("SELECT extendUpdateTime FROM ChatTopCacheItem WHERE groupId = ? order by extendUpdateTime desc", new String[]{groupId});
                    cursor.moveToFirst();
                    // No matching row leaves result null, as does any exception.
                    if (cursor.getCount() > 0) {
                        result = cursor.getString(cursor.getColumnIndex("extendUpdateTime"));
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

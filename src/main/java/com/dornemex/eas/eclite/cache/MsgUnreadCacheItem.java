package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.galvonex.logsdk.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * How many members have not read each sent message, keyed by msgId.
 */
public class MsgUnreadCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final MsgUnreadCacheItem DUMY = new MsgUnreadCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgUnreadCacheItem "
                + "(msgId VARCHAR PRIMARY KEY,"
                + "groupId VARCHAR,"
                + "unreadCount INTEGER DEFAULT 0)";
    }

    public static void insertOrUpdate(String groupId, String msgId, int unreadCount) {
        ContentValues values = new ContentValues();
        values.put("msgId", msgId);
        values.put("groupId", groupId);
        values.put("unreadCount", unreadCount);
        StoreManager.getInstance().getWritable().replace("MsgUnreadCacheItem", null, values);
    }

    public static Map<String, Integer> queryMsgUnreadByGroupId(String groupId) {
        Map<String, Integer> counts = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadable().query("MsgUnreadCacheItem",
                    new String[]{"msgId", "unreadCount"}, "groupId=?", new String[]{groupId}, null, null, null);
            while (cursor.moveToNext()) {
                counts.put(cursor.getString(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            LogUtil.verbose("MsgUnreadCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return counts;
    }
}

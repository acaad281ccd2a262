/*
 * Defines the public-group cache table and static helpers that read and write its rows, keyed by
 * groupId. Reads use StoreManager's readable database and writes use its writable one. loadGroup
 * turns a stored row into a Group, fetches its last message from MsgCacheItem, then passes the
 * group to GroupCacheItem.loadPaticipant. insertOrUpdate goes the other way: it writes the group
 * row first, then the last message and the participant list, and person details only when asked.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.logsdk.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 公共群组缓存表
 */

public class PublicGroupCacheItem extends Store {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance whose role visible here is to answer the SQL getters; the data helpers below
     * are all static.
     */
    public static final PublicGroupCacheItem DUMY = new PublicGroupCacheItem();
    
    @Override
    public String getCreateSQL()
    {
    	return "CREATE TABLE PublicGroupCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
               + "groupId VARCHAR NOT NULL ," + "publicId VARCHAR,"
               + "groupType INTEGER NOT NULL  DEFAULT 1, "
               + "groupName VARCHAR, " + "unreadCount INTEGER NOT NULL  DEFAULT 0, "
               + "unreadVdCount INTEGER NOT NULL  DEFAULT 0, " + "status INTEGER NOT NULL  DEFAULT 0, "
               + "lastMsgId VARCHAR,"
               + "lastMsgContent VARCHAR,"
               + "lastMsgSendTime VARCHAR,"
               + "lastUpdateTime VARCHAR,"
               + "tag VARCHAR,"
               + "manager INTEGER NOT NULL  DEFAULT 0,"
               + "subTag VARCHAR,"
               + "fold INTEGER NOT NULL  DEFAULT 0, "
               + "menu VARCHAR,"
               + "delFlag VARCHAR DEFAULT 0, " + "paticipantCache VARCHAR,"
               + "lastChangedTime VARCHAR, " + "draftContent VARCHAR, "
               + "notifyDesc VARCHAR, " + "notifyType INTEGER, "
               + "mentionUnreadCount INTEGER, " + "stickFlag INTEGER DEFAULT 0, "
               + "headerUrl VARCHAR, " + "inputType INTEGER DEFAULT 0,"
               + "mCallStatus INTEGER DEFAULT 0, "
               + "mCallStartTime INTEGER DEFAULT 0, "
               + "mCallPreStartTime INTEGER DEFAULT 0, "
               + "mCallOrganizer VARCHAR, "
               + "channelId VARCHAR, "
               + "outFlag INTEGER NOT NULL  DEFAULT 0 , "
               + "micDisable INTEGER NOT NULL  DEFAULT 0 ,"
               + "managerIds VARCHAR," + "groupClass VARCHAR,"
               + "appUpdateTime VARCHAR," + "extendUpdateTime VARCHAR, " + "lastMsgType INTEGER NOT NULL DEFAULT -1,"
               + "lastUnReadCount INTEGER NOT NULL DEFAULT 0,"
               + "classifyId VARCHAR ,"
               + "preFetchStatus INTEGER NOT NULL DEFAULT 0,"+
               "participantsMD5 VARCHAR,param VARCHAR,updateFlag VARCHAR)";


    }
    
    @Override
    public String getPostCreatSQL()
    {
    	// A secondary, non-unique index on publicId with lastMsgSendTime descending, so several
    	// rows may share a publicId.
    	return "CREATE INDEX PublicGroupCacheItemPID ON PublicGroupCacheItem(publicId, lastMsgSendTime desc);";
    }
    
    /**
     * Returns the stored lastUpdateTime for groupId. It returns an empty string when no row
     * matches, when more than one row matches, or when the query throws, and null when the column
     * itself holds NULL.
     */
    public static String getUpdateLastUpdateTime(String groupId) {
        String lastUpdateTime = "";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getReadable();
            cursor = db.query("PublicGroupCacheItem", new String[] { "lastUpdateTime" }, "groupId=?",
                    new String[] { groupId }, null, null, null);
            // moveToFirst fails on an empty result, but getString is only reached when exactly one
            // row exists, so the cursor is always positioned by then.
            cursor.moveToFirst();
            if (cursor.getCount() == 1) {
                int idx = cursor.getColumnIndex("lastUpdateTime");
                lastUpdateTime = cursor.getString(idx);
            }
        } catch (Exception e) {
            // Errors are only logged at verbose level, and the caller gets the empty default.
            LogUtil.verbose("PublicGroupCacheItem",e.getMessage(),e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lastUpdateTime;
    }
    
    /**
     * Maps each cursor row to a Group, copying only eight columns; every other Group field keeps
     * its default. The method closes the cursor it is given, so callers must not touch it
     * afterwards.
     */
    private static List<Group> cursor2groups(Cursor cursor) {
        List<Group> groups = new LinkedList<Group>();
        try {
            int count = cursor.getCount();
            cursor.moveToFirst();
            int idxGroupId = cursor.getColumnIndex("groupId");
            int idxGroupType = cursor.getColumnIndex("groupType");
            int idxGroupName = cursor.getColumnIndex("groupName");
            int idxStatus = cursor.getColumnIndex("status");
            int idxUnread = cursor.getColumnIndex("unreadCount");
            int idxLastMsgSendTime = cursor.getColumnIndex("lastMsgSendTime");
            int idxLastMsgId = cursor.getColumnIndex("lastMsgId");
            int idxManagerIds = cursor.getColumnIndex("managerIds");

            // Iterates by the count taken up front and does not check moveToNext's return value.
            for (int i = 0; i < count; i++) {
                Group group = new Group();
                group.groupId = cursor.getString(idxGroupId);
                group.groupType = cursor.getInt(idxGroupType);
                group.groupName = cursor.getString(idxGroupName);
                group.status = cursor.getInt(idxStatus);
                group.unreadCount = cursor.getInt(idxUnread);
                group.lastMsgSendTime = cursor.getString(idxLastMsgSendTime);
                group.lastMsgId = cursor.getString(idxLastMsgId);
                group.managerIds = cursor.getString(idxManagerIds);

                groups.add(group);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial list is dropped and null is returned, not an empty list.
            groups = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Loads the group with this groupId and returns null when no row matches. If several rows
     * share the id, only the first row the cursor yields is used.
     */
    public static Group loadGroup(String groupId) {
        SQLiteDatabase db = StoreManager.getInstance().getReadable();
        final String sql = "SELECT * FROM " + "PublicGroupCacheItem" + " WHERE groupId=?";
        Cursor cursor = db.rawQuery(sql, new String[] { groupId });
        List<Group> groups = cursor2groups(cursor);
        if (groups.isEmpty()) {
            return null;
        }
        
        Group group = groups.get(0);
        // The message lookup runs only when lastMsgId is non-empty; insertOrUpdate stores an empty
        // string for groups without a last message.
        if (!StringUtils2.isEmpty(group.lastMsgId)) {
            group.lastMsg = MsgCacheItem.loadMsg(group.groupId, group.lastMsgId);
        }

        GroupCacheItem.loadPaticipant(group);
        
        return group;
    }

    /**
     * Upserts by groupId: it updates first and inserts only when no row changed. For example, the
     * first call for group g1 updates 0 rows and inserts a row with groupId g1, and later calls
     * update that row in place.
     */
    public static void insertOrUpdate(String publicId, Group group, boolean savePersonDetail) {
        ContentValues values = new ContentValues();
        values.put("publicId", publicId);
        values.put("groupName", group.groupName);
        values.put("unreadCount", group.unreadCount);
        values.put("groupType", group.groupType);
        values.put("status", group.status);
        // An empty string, not null, marks "no last message", which loadGroup then skips.
        values.put("lastMsgId", group.lastMsg != null ? group.lastMsg.msgId : "");
        values.put("groupType", group.groupType);
        // Without a last message, lastMsgSendTime is left out of the values, so an update keeps
        // the time already stored.
        if (group.lastMsg != null) {
            values.put("lastMsgSendTime", group.lastMsg.sendTime);
        }
        int count = StoreManager.getInstance().getWritable().update("PublicGroupCacheItem", values, "groupId=?",
                new String[] { group.groupId });
        if (count == 0) {
            // groupId is added only for the insert, because the update already matches on it
            // through the where clause.
            values.put("groupId", group.groupId);
            StoreManager.getInstance().getWritable().insert("PublicGroupCacheItem", "", values);
        }
        
        // The message and participant writes follow the group row in separate calls, with no
        // shared transaction.
        if (group.lastMsg != null) {
            MsgCacheItem.insertOrUpdate(group.groupId, group.lastMsg);
        }
        ParticipantCacheItem.updateGroupParticipant(group.groupId, group.paticipant);
        // savePersonDetail controls whether the participants are also written to the person cache
        // through PersonCacheDao2.
        if (savePersonDetail) {
            PersonCacheDao2.getInstance().insertOrUpdate(group.paticipant);
        }
    }
    
    /**
     * Sets lastUpdateTime on every row with this groupId. With no matching row nothing is written,
     * since there is no insert fallback.
     */
    public static void updateLastUpdateTime(String groupId, String lastUpdateTime) {
        ContentValues values = new ContentValues();
        values.put("lastUpdateTime", lastUpdateTime);
        SQLiteDatabase db = StoreManager.getInstance().getWritable();
        db.update("PublicGroupCacheItem", values, "groupId=?", new String[] { groupId });
    }
}

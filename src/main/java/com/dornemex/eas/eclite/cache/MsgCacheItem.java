package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.galvonex.logsdk.LogUtil;
import com.melvenix.android.util.StringUtils2;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * Chat messages of every group, one row per msgId. Status 0 is unread (a voice message not yet
 * played), 1 read, 3 sending and 5 failed.
 */
public class MsgCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final MsgCacheItem DUMY = new MsgCacheItem();

    private static final String TABLE = "MsgCacheItem";
    static final int STATUS_UNREAD = 0;
    static final int STATUS_READ = 1;
    static final int STATUS_SENDING = 3;
    static final int STATUS_FAILED = 5;

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE MsgCacheItem "
                + "(msgId VARCHAR PRIMARY KEY,"
                + "groupId VARCHAR ,"
                + "fromUserId VARCHAR ,"
                + "nickname VARCHAR ,"
                + "sendTime VARCHAR, "
                + "content VARCHAR, "
                + "msgLen INTEGER NOT NULL DEFAULT 0, "
                + "msgType INTEGER NOT NULL DEFAULT 0,"
                + "status INTEGER NOT NULL DEFAULT 0,"
                + "direction INTEGER NOT NULL DEFAULT 0,"
                + "isGif INTEGER NOT NULL DEFAULT 0,"
                + "paramJson VARCHAR,"
                + "bgType VARCHAR, "
                + "notifyDesc VARCHAR, "
                + "notifyType INTEGER, "
                + "notifyStatus INTEGER NOT NULL DEFAULT 1,"
                + "important INTEGER NOT NULL DEFAULT 0,"
                + "unReadUserCount INTEGER NOT NULL DEFAULT 0,"
                + "sourceMsgId VARCHAR,"
                + "fromClientId VARCHAR,"
                + "syncFlag INTEGER NOT NULL DEFAULT 1,"
                + "filePath VARCHAR,"
                + "preFetchFlag INTEGER NOT NULL DEFAULT 0,"
                + "translationState INTEGER NOT NULL DEFAULT 0,"
                + "translation VARCHAR,"
                + "translationExtra VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE INDEX IF NOT EXISTS MsgCacheItemGroupIndex ON MsgCacheItem(groupId, sendTime)";
    }

    /**
     * Returns null for an empty id, when no row matches, or when the query fails.
     */
    public static RecMessageItem loadMsg(String groupId, String msgId) {
        if (StringUtils2.isEmpty(msgId)) {
            return null;
        }
        List<RecMessageItem> items = query("msgId=? and groupId=?", new String[]{msgId, groupId == null ? "" : groupId},
                null, null);
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The messages of a group sent after lastUpdateTime (all of them when it is empty), oldest first.
     */
    public static List<RecMessageItem> loadMsgFromCache2(String groupId, String lastUpdateTime, String limit) {
        if (StringUtils2.isEmpty(groupId)) {
            return new LinkedList<>();
        }
        String lim = StringUtils2.isEmpty(limit) ? null : limit;
        if (StringUtils2.isEmpty(lastUpdateTime)) {
            return query("groupId=?", new String[]{groupId}, "sendTime asc,direction asc", lim);
        }
        return query("groupId=? and sendTime>?", new String[]{groupId, lastUpdateTime}, "sendTime asc,direction asc", lim);
    }

    /**
     * The messages of a group whose send time lies between the two times (either order), oldest
     * first, at most limit rows.
     */
    public static List<RecMessageItem> loadMsgBySendTime(String groupId, String fromTime, String toTime, int limit) {
        String low = fromTime;
        String high = toTime;
        if (low != null && high != null && low.compareTo(high) > 0) {
            low = toTime;
            high = fromTime;
        }
        return query("groupId=? and sendTime>=? and sendTime<=?",
                new String[]{groupId, low == null ? "" : low, high == null ? "" : high}, "sendTime asc,direction asc",
                String.valueOf(limit));
    }

    public static void insertOrUpdate(String groupId, RecMessageItem item) {
        insertOrUpdate(groupId, item, false);
    }

    /**
     * Writes the message under the group. With keepRead, a message already marked read here (for
     * example a played voice message) stays read even if the server still sends it as unread.
     */
    public static void insertOrUpdate(String groupId, RecMessageItem item, boolean keepRead) {
        if (item == null || StringUtils2.isEmpty(item.msgId)) {
            return;
        }
        int status = item.status;
        if (keepRead && status == STATUS_UNREAD) {
            RecMessageItem old = loadMsg(groupId, item.msgId);
            if (old != null && old.status == STATUS_READ) {
                status = STATUS_READ;
            }
        }
        ContentValues values = new ContentValues();
        values.put("msgId", item.msgId);
        values.put("groupId", groupId);
        values.put("fromUserId", item.fromUserId);
        values.put("nickname", item.nickname);
        values.put("sendTime", item.sendTime);
        values.put("content", item.content);
        values.put("msgLen", item.msgLen);
        values.put("msgType", item.msgType);
        values.put("status", status);
        values.put("direction", item.direction);
        values.put("isGif", item.isGif);
        values.put("paramJson", item.paramJson);
        values.put("bgType", item.bgType);
        values.put("notifyDesc", item.notifyDesc);
        values.put("notifyType", item.notifyType);
        values.put("notifyStatus", item.notifyStatus);
        values.put("important", item.important ? 1 : 0);
        values.put("unReadUserCount", item.unReadUserCount);
        values.put("sourceMsgId", item.sourceMsgId);
        values.put("fromClientId", item.fromClientId);
        values.put("syncFlag", item.syncFlag);
        values.put("filePath", item.localPath);
        values.put("preFetchFlag", item.preFetchFlag);
        values.put("translationState", item.translationState);
        values.put("translation", item.translation);
        values.put("translationExtra", item.translationExtra);
        StoreManager.getInstance().getWritable().replace(TABLE, null, values);
    }

    public static void delete(String groupId, RecMessageItem item) {
        if (item == null) {
            return;
        }
        StoreManager.getInstance().getWritable().delete(TABLE, "msgId=? and groupId=?",
                new String[]{item.msgId, groupId == null ? "" : groupId});
    }

    public static void clearMessage() {
        StoreManager.getInstance().getWritable().delete(TABLE, null, null);
    }

    public static void updateState(String groupId, String msgId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        StoreManager.getInstance().getWritable().update(TABLE, values, "msgId=? and groupId=?",
                new String[]{msgId, groupId == null ? "" : groupId});
    }

    /**
     * A withdrawn message keeps its row; its type, text and params become those of the withdraw
     * notice.
     */
    public static void handleWithdrawEventMsg(String groupId, RecMessageItem item) {
        if (item == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("msgType", item.msgType);
        values.put("content", item.content);
        values.put("paramJson", item.paramJson);
        StoreManager.getInstance().getWritable().update(TABLE, values, "msgId=? and groupId=?",
                new String[]{item.msgId, groupId == null ? "" : groupId});
    }

    /**
     * Messages still sending when the send queue stops are marked failed.
     */
    public static void cancelAllSending() {
        ContentValues values = new ContentValues();
        values.put("status", STATUS_FAILED);
        StoreManager.getInstance().getWritable().update(TABLE, values, "status=?",
                new String[]{String.valueOf(STATUS_SENDING)});
    }

    /**
     * Voice messages of the group that were not played yet.
     */
    public static int getUnreadVdCount(String groupId) {
        Cursor cursor = null;
        try {
            cursor = StoreManager.getInstance().getReadable().rawQuery(
                    "select count(*) from MsgCacheItem where groupId=? and msgType=? and status=?",
                    new String[]{groupId, "3", String.valueOf(STATUS_UNREAD)});
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            LogUtil.verbose("MsgCacheItem", e.getMessage(), e);
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private static List<RecMessageItem> query(String where, String[] args, String orderBy, String limit) {
        List<RecMessageItem> items = new LinkedList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getReadable();
            cursor = db.query(TABLE, null, where, args, null, null, orderBy, limit);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursor2Msg(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("MsgCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    private static RecMessageItem cursor2Msg(Cursor cursor) {
        RecMessageItem item = new RecMessageItem();
        item.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
        item.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
        item.fromUserId = cursor.getString(cursor.getColumnIndex("fromUserId"));
        item.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        item.sendTime = cursor.getString(cursor.getColumnIndex("sendTime"));
        if (item.sendTime == null) {
            item.sendTime = "";
        }
        item.content = cursor.getString(cursor.getColumnIndex("content"));
        item.msgLen = cursor.getInt(cursor.getColumnIndex("msgLen"));
        item.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
        item.status = cursor.getInt(cursor.getColumnIndex("status"));
        item.direction = cursor.getInt(cursor.getColumnIndex("direction"));
        item.isGif = cursor.getInt(cursor.getColumnIndex("isGif"));
        item.paramJson = cursor.getString(cursor.getColumnIndex("paramJson"));
        item.bgType = cursor.getString(cursor.getColumnIndex("bgType"));
        item.notifyDesc = cursor.getString(cursor.getColumnIndex("notifyDesc"));
        item.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
        item.notifyStatus = cursor.getInt(cursor.getColumnIndex("notifyStatus"));
        item.important = cursor.getInt(cursor.getColumnIndex("important")) == 1;
        item.unReadUserCount = cursor.getInt(cursor.getColumnIndex("unReadUserCount"));
        item.sourceMsgId = cursor.getString(cursor.getColumnIndex("sourceMsgId"));
        item.fromClientId = cursor.getString(cursor.getColumnIndex("fromClientId"));
        item.syncFlag = cursor.getInt(cursor.getColumnIndex("syncFlag"));
        item.localPath = cursor.getString(cursor.getColumnIndex("filePath"));
        item.preFetchFlag = cursor.getInt(cursor.getColumnIndex("preFetchFlag"));
        item.translationState = cursor.getInt(cursor.getColumnIndex("translationState"));
        item.translation = cursor.getString(cursor.getColumnIndex("translation"));
        item.translationExtra = cursor.getString(cursor.getColumnIndex("translationExtra"));
        if (TextUtils.isEmpty(item.groupId)) {
            item.groupId = "";
        }
        return item;
    }
}

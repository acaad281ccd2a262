package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.mapper.MessageUtils;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.RecMessageTodoItem;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.logsdk.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TodoMsgStatusCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final TodoMsgStatusCacheItem DUMY = new TodoMsgStatusCacheItem();
    /**
     * Holds the last non-null groupId passed to insertOrUpdate(String, RecMessageItem, boolean),
     * the only place in this class that assigns it.
     */
    private static String mGroupId = null;

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE TodoMsgStatusCacheItem "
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
                + "readStatus INTEGER NOT NULL DEFAULT 1, "
                + "todoStatus INTEGER NOT NULL  DEFAULT 1,"
                + "type VARCHAR, "
                + "name VARCHAR, "
                + "value VARCHAR, "
                + "dateTime VARCHAR, "
                + "title VARCHAR, "
                + "picUrl VARCHAR, "
                + "webpageUrl VARCHAR, "
                + "appid VARCHAR, "
                + "param VARCHAR, "
                + "todoNotify INTEGER DEFAULT 0)";
                
    }

    /**
     * Writes a status update that arrives without a full message. If a cached row already exists,
     * only its two status columns change. Otherwise a new row is inserted that carries just the
     * identifier and the statuses, with the other fields of a fresh RecMessageItem.
     */
    public static void insertOrUpdate(RecMessageTodoItem todoItem) {
        RecMessageItem item = loadMsgByMsgId(todoItem);
        String groupId = null;
        if (item != null) {
            item.mTodoStatusItem = todoItem;
            // An existing row keeps its other columns; only its two status columns are updated.
            ContentValues values = new ContentValues();
            values.put("readStatus", todoItem.readStatus);
            values.put("todoStatus", todoItem.todoStatus);
            // The key column must match the one loadMsgByMsgId(RecMessageTodoItem) used to find
            // the row, or else the update would touch nothing.
            String where = "pubacc".equals(todoItem.msgFrom) ? "sourceMsgId=?" : "msgId=?";
            StoreManager.getInstance().getWritable().update("TodoMsgStatusCacheItem", values, where, new String[] {todoItem.msgId});
            return;
        } else {
            item = new RecMessageItem();
            if ("pubacc".equals(todoItem.msgFrom)) {
                item.sourceMsgId = todoItem.msgId;
            } else {
                String msgId = MessageUtils.generateMsgId(item);
                item.msgId = TextUtils.isEmpty(msgId) ? todoItem.msgId : msgId;
            }
            item.mTodoStatusItem = todoItem;
        }

        insertOrUpdate(groupId, item, false);
    }

    /**
     * 公共号消息按 sourceMsgId 查询，其余按 msgId 查询
     */
    public static RecMessageItem loadMsgByMsgId(RecMessageTodoItem item) {
        // The lookup key depends on msgFrom: "pubacc" items are found by sourceMsgId, all others
        // by msgId.
        if ("pubacc".equals(item.msgFrom)) {
            return loadMsgBySourceId(item.msgId);
        } else {
            return loadMsgByMsgId(item.msgId);
        }
    }

    /**
     * Returns the first row whose sourceMsgId matches. It returns null for an empty id, for no
     * match, or when the query throws.
     */
    public static RecMessageItem loadMsgBySourceId(String sourceMsgId) {
        if (StringUtils2.isEmpty(sourceMsgId)) {
            return null;
        }
        RecMessageItem item = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            // The query runs on the writable handle even though it only reads.
            cursor = db.query("TodoMsgStatusCacheItem", null, "sourceMsgId=?", new String[] {sourceMsgId}, null, null, null);
            if (cursor.moveToFirst()) {
                item = cursor2Msg(cursor);
            }
        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Works like loadMsgBySourceId but uses the msgId key column. An empty id returns null without
     * touching the database.
     */
    public static RecMessageItem loadMsgByMsgId(String msgId) {
        if (StringUtils2.isEmpty(msgId)) {
            return null;
        }
        RecMessageItem item = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            // Matches the row whose msgId column equals msgId.
            cursor = db.query("TodoMsgStatusCacheItem", null, "msgId=?", new String[] {msgId}, null, null, null);
            if (cursor.moveToFirst()) {
                item = cursor2Msg(cursor);
            }
        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Builds one placeholder for each title. For example, groupId "g" with titles {"A","B"} gives
     * the selection "groupId=? and title in (?,?)" and the arguments ["g","A","B"].
     */
    public static List<RecMessageItem> loadMsgByTitle(String groupId, Set<String> titleSet) {
        List<RecMessageItem> items = new LinkedList<RecMessageItem>();
        // An empty groupId gives an empty list and skips the query.
        if (StringUtils2.isEmpty(groupId)) {
            return items;
        }
        Cursor cursor = null;
        try {
            StringBuffer ti = new StringBuffer();
            List<String> args = new LinkedList<String>();
            args.add(groupId);
            boolean first = true;
            for (String title : titleSet) {
                if (!first) {
                    ti.append(",");
                }
                ti.append("?");
                // String.valueOf turns a null title into the text "null", so it binds without
                // error but only matches that literal text.
                args.add(String.valueOf(title));
                first = false;
            }

            SQLiteDatabase pubAccDb = StoreManager.getInstance().getWritable();
            cursor = pubAccDb.query("TodoMsgStatusCacheItem", null, "groupId=? and title in (" + ti.toString() + ")",
                    args.toArray(new String[0]), null, null, "readStatus asc,sendTime desc,direction asc", null);
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // does not run and the list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem item = cursor2Msg(cursor);
                items.add(item);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Defaults to "desc" ordering and a limit of "100". For example, (g, null, "") runs with the
     * order "sendTime desc,direction asc" and a limit of 100. Rows with a null msgId and rows with
     * msgType 9 are left out.
     */
    public static List<RecMessageItem> loadMsgFromCache(String groupId, String limitNum, String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            sequence = "desc";
        }
        String strLimit = "100";
        if (!StringUtils2.isEmpty(limitNum)) {
            strLimit = limitNum;
        }

        List<RecMessageItem> items = new LinkedList<RecMessageItem>();
        if (StringUtils2.isEmpty(groupId)) {
            return items;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            cursor = db.query("TodoMsgStatusCacheItem", null, "msgId is not null and groupId=? and msgType <> ?",
                    new String[] {groupId, String.valueOf(9)}, null, null,
                    "sendTime " + sequence + ",direction asc", strLimit);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem item = cursor2Msg(cursor);
                items.add(item);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Rebuilds only the status part of a message from the cache. It returns null when both ids are
     * empty, when no row matches, or when the query fails.
     */
    public static RecMessageTodoItem loadMsgTodoItem(RecMessageItem item) {
        if (StringUtils2.isEmpty(item.msgId) && StringUtils2.isEmpty(item.sourceMsgId)) {
            return null;
        }
        RecMessageTodoItem ritem = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            // A non-blank sourceMsgId takes priority. Otherwise the row is found by the msgId that
            // MessageUtils.generateMsgId derives from the item, not by item.msgId directly.
            if (!StringUtils2.isBlank(item.sourceMsgId)) {
                cursor = db.query("TodoMsgStatusCacheItem", null, "sourceMsgId=?", new String[] {item.sourceMsgId}, null,
                        null, null);
            } else {
                String msgId = MessageUtils.generateMsgId(item);
                cursor = db.query("TodoMsgStatusCacheItem", null, "msgId=?", new String[] {msgId}, null, null, null);
            }
            if (cursor.moveToFirst()) {
                ritem = cursor2MsgTodo(cursor, item);
            }
        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ritem;
    }

    /**
     * Returns every row with msgType 6 that has no usable sourceMsgId. A NULL value, an empty
     * string and the literal text 'null' all count as missing. The query has no ORDER BY.
     */
    public static List<RecMessageItem> loadTodoAtMsgs() {
        List<RecMessageItem> items = new LinkedList<RecMessageItem>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            cursor = db.rawQuery(
                    "select * from TodoMsgStatusCacheItem WHERE msgType=6 AND (sourceMsgId is NULL or sourceMsgId='' or sourceMsgId='null')",
                    null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                RecMessageItem item = cursor2Msg(cursor);
                items.add(item);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Groups the rows that have a non-empty appid by title, so one row comes back for each title.
     * For the other columns, SQLite takes the values from one row of each group. The extra count
     * column is not read by cursor2Msg.
     */
    public static List<RecMessageItem> loadPubaccMsgs() {
        List<RecMessageItem> items = new LinkedList<RecMessageItem>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            cursor = db.rawQuery(
                    "select * ,count(distinct title)from TodoMsgStatusCacheItem WHERE appid is NOT NULL and appid <> '' group by title",
                    null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem em = cursor2Msg(cursor);
                items.add(em);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("TodoMsgStatusCacheItem", e.getMessage(), e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Maps one cursor row to a message and attaches a status item built from the same row. A null
     * sendTime becomes "", and important is true only when the stored value is exactly 1.
     */
    private static RecMessageItem cursor2Msg(Cursor cursor) {
        RecMessageItem item = new RecMessageItem();
        item.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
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
        item.important = cursor.getInt(cursor.getColumnIndex("important")) == 1 ? true : false;
        item.unReadUserCount = cursor.getInt(cursor.getColumnIndex("unReadUserCount"));
        item.sourceMsgId = cursor.getString(cursor.getColumnIndex("sourceMsgId"));

        RecMessageTodoItem itemTodo = new RecMessageTodoItem();
        // The status item is keyed the same way as the rest of the class: a non-blank sourceMsgId
        // makes it "pubacc" with that id, and anything else makes it "other" with the row's msgId.
        if (!StringUtils2.isBlank(item.sourceMsgId)) {
            itemTodo.msgId = item.sourceMsgId;
            itemTodo.msgFrom = "pubacc";
        } else {
            itemTodo.msgId = item.msgId;
            itemTodo.msgFrom = "other";
        }
        itemTodo.readStatus = cursor.getInt(cursor.getColumnIndex("readStatus"));
        itemTodo.todoStatus = cursor.getInt(cursor.getColumnIndex("todoStatus"));
        item.mTodoStatusItem = itemTodo;
        return item;
    }

    /**
     * Prefers the row's sourceMsgId and marks the result as "pubacc". When sourceMsgId is blank,
     * it uses the id generated from the caller's item, falling back to the row's msgId if
     * generation returns null. In that case msgFrom is not set here.
     */
    private static RecMessageTodoItem cursor2MsgTodo(Cursor cursor, RecMessageItem item) {
        RecMessageTodoItem ritem = new RecMessageTodoItem();
        ritem.msgId = cursor.getString(cursor.getColumnIndex("sourceMsgId"));
        if (StringUtils2.isBlank(ritem.msgId)) {
            String msgId = MessageUtils.generateMsgId(item);
            if (msgId == null) {
                ritem.msgId = cursor.getString(cursor.getColumnIndex("msgId"));
            } else {
                ritem.msgId = msgId;
            }
        } else {
            ritem.msgFrom = "pubacc";
        }
        ritem.readStatus = cursor.getInt(cursor.getColumnIndex("readStatus"));
        ritem.todoStatus = cursor.getInt(cursor.getColumnIndex("todoStatus"));
        return ritem;
    }

    /**
     * Writes the full message row with INSERT OR REPLACE on msgId. Any column not put into values,
     * including groupId when the argument is null, takes its default or NULL in the replaced row.
     * itemMsg.mTodoStatusItem must not be null unless notify is true and a cached status is found.
     */
    public static void insertOrUpdate(String groupId, RecMessageItem itemMsg, boolean notify) {
        ContentValues values = new ContentValues();
        values.put("msgId", itemMsg.msgId);
        if (groupId != null) {
            mGroupId = groupId;
            values.put("groupId", groupId);
        }
        values.put("fromUserId", itemMsg.fromUserId);
        values.put("nickname", StringUtils2.formatNickname(itemMsg.nickname));
        values.put("sendTime", itemMsg.sendTime);
        values.put("msgLen", itemMsg.msgLen);
        values.put("msgType", itemMsg.msgType);
        values.put("status", itemMsg.status);
        values.put("content", itemMsg.content);
        values.put("direction", itemMsg.direction);
        values.put("paramJson", itemMsg.paramJson);
        values.put("bgType", itemMsg.bgType);
        values.put("notifyDesc", itemMsg.notifyDesc);
        values.put("notifyType", itemMsg.notifyType);
        values.put("notifyStatus", itemMsg.notifyStatus);
        values.put("important", itemMsg.important ? 1 : 0);
        values.put("unReadUserCount", itemMsg.unReadUserCount);
        values.put("sourceMsgId", itemMsg.sourceMsgId);
        if (notify) {
            RecMessageTodoItem todoItem = loadMsgTodoItem(itemMsg);
            if (todoItem != null) {
                itemMsg.mTodoStatusItem = todoItem;
            }
        }
        values.put("readStatus", itemMsg.mTodoStatusItem.readStatus);
        values.put("todoStatus", itemMsg.mTodoStatusItem.todoStatus);
        StoreManager.getInstance().getWritable().replace("TodoMsgStatusCacheItem", null, values);
        withdrawMsg(itemMsg);
    }

    public static void withdrawMsg(RecMessageItem withdrawItem) {
    }

    /**
     * 更新撤回后的消息
     *
     * @param item
     */
    public static void updateWithDrawMsg(RecMessageItem item) {
        // Rewrites only the content, type and parameters of the recalled message with the given
        // msgId. Both status columns go back to 1, the table default. If no row has that msgId,
        // nothing changes.
        ContentValues values = new ContentValues();
        values.put("msgId", item.msgId);
        values.put("content", item.content);
        values.put("msgType", item.msgType);
        values.put("paramJson", item.paramJson);
        values.put("readStatus", 1);
        values.put("todoStatus", 1);
        StoreManager.getInstance().getWritable().update("TodoMsgStatusCacheItem", values, "msgId=?", new String[]{item.msgId});
    }

    /**
     * 获取所有消息列表
     *
     * @return
     */
    public static List<RecMessageItem> queryAllMsgFromTodoMsg(String groupId) {
        // Returns null only when rawQuery yields no cursor. Otherwise it returns a possibly empty
        // list in the database's natural order, since the query has no ORDER BY.
        List<RecMessageItem> items = null;
        Cursor cursor = StoreManager.getInstance().getReadable()
                .rawQuery("SELECT * FROM TodoMsgStatusCacheItem where groupId=?", new String[]{groupId});
        if (cursor != null) {
            items = new LinkedList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecMessageItem itemMsg = cursor2Msg(cursor);
                //跳过 msgType 为 9 的数据
                if (itemMsg.msgType != 9) {
                    items.add(itemMsg);
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    /**
     * 查询最新一条mag
     */
    public static RecMessageItem queryLastestMsgItemByGroupId(String groupId) {
        // Picks the first row under the ordering "sendTime desc, direction asc", which is text
        // order on sendTime. If two rows share a sendTime, the one with the lower direction wins.
        // The result is null when the group has no rows other than msgType 9.
        Cursor cursor = StoreManager.getInstance().getReadable()
                .rawQuery("SELECT * FROM TodoMsgStatusCacheItem where groupId=? and msgType <> ? order by sendTime desc,direction asc",
                        new String[]{groupId, String.valueOf(9)});
        RecMessageItem item = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                item = cursor2Msg(cursor);
            }
            cursor.close();
        }
        return item;
    }


    /**
     * Sets both statuses on the row that matches msgId only. A "pubacc" item is therefore reached
     * here only if the caller passes the row's msgId rather than its sourceMsgId.
     */
    public static void updateTodoState(String msgId, RecMessageTodoItem item) {
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        db.execSQL("UPDATE TodoMsgStatusCacheItem SET todoStatus=?, readStatus=? WHERE msgId=?",
                new Object[]{item.todoStatus, item.readStatus, msgId});
    }

    public static void delete(RecMessageItem item) {
        SQLiteDatabase db = StoreManager.getInstance().getWritable();
        // Deletes by item.msgId alone, so a row whose message is identified only by sourceMsgId is
        // not matched unless its msgId also equals item.msgId.
        db.delete("TodoMsgStatusCacheItem", "msgId=?", new String[]{item.msgId});
    }
}

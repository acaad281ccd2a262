package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.mapper.GroupMapper;
import com.galvonex.search.entity.SearchInfo;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.ContextUtils;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: rows of table GroupCacheItem, one per group (chat), with its last message, unread
 * counts, draft and flags, and the group's participants in ParticipantCacheItem. Groups of the
 * company network live in the network's store (StoreManager); external ("_ext") groups in the
 * app database melvenix.db. The static methods pick the database from the group id; an instance
 * works on the store chosen with useMainTable / setExtGroup.
 */
public class GroupCacheDao {

    static final String TABLE = "GroupCacheItem";
    static final String PARTICIPANT_TABLE = "ParticipantCacheItem";

    /** The GroupCacheItem table of melvenix.db, with the columns of GroupCacheItem's schema. */
    public static final class GroupCacheTable {
        public static final SQLiteTable TABLE = new SQLiteTable(GroupCacheDao.TABLE)
                .addTypedColumn("groupId", Column.DataType.TEXT)
                .addTypedColumn("publicId", Column.DataType.TEXT)
                .addTypedColumn("groupType", Column.DataType.INTEGER)
                .addTypedColumn("groupName", Column.DataType.TEXT)
                .addTypedColumn("unreadCount", Column.DataType.INTEGER)
                .addTypedColumn("unreadVdCount", Column.DataType.INTEGER)
                .addTypedColumn("status", Column.DataType.INTEGER)
                .addTypedColumn("lastMsgId", Column.DataType.TEXT)
                .addTypedColumn("lastMsgContent", Column.DataType.TEXT)
                .addTypedColumn("lastMsgSendTime", Column.DataType.TEXT)
                .addTypedColumn("lastUpdateTime", Column.DataType.TEXT)
                .addTypedColumn("tag", Column.DataType.TEXT)
                .addTypedColumn("manager", Column.DataType.INTEGER)
                .addTypedColumn("subTag", Column.DataType.TEXT)
                .addTypedColumn("fold", Column.DataType.INTEGER)
                .addTypedColumn("menu", Column.DataType.TEXT)
                .addTypedColumn("delFlag", Column.DataType.TEXT)
                .addTypedColumn("paticipantCache", Column.DataType.TEXT)
                .addTypedColumn("lastChangedTime", Column.DataType.TEXT)
                .addTypedColumn("draftContent", Column.DataType.TEXT)
                .addTypedColumn("notifyDesc", Column.DataType.TEXT)
                .addTypedColumn("notifyType", Column.DataType.INTEGER)
                .addTypedColumn("mentionUnreadCount", Column.DataType.INTEGER)
                .addTypedColumn("stickFlag", Column.DataType.INTEGER)
                .addTypedColumn("headerUrl", Column.DataType.TEXT)
                .addTypedColumn("inputType", Column.DataType.INTEGER)
                .addTypedColumn("mCallStatus", Column.DataType.INTEGER)
                .addTypedColumn("mCallStartTime", Column.DataType.INTEGER)
                .addTypedColumn("mCallPreStartTime", Column.DataType.INTEGER)
                .addTypedColumn("mCallOrganizer", Column.DataType.TEXT)
                .addTypedColumn("channelId", Column.DataType.TEXT)
                .addTypedColumn("outFlag", Column.DataType.INTEGER)
                .addTypedColumn("micDisable", Column.DataType.INTEGER)
                .addTypedColumn("managerIds", Column.DataType.TEXT)
                .addTypedColumn("groupClass", Column.DataType.TEXT)
                .addTypedColumn("appUpdateTime", Column.DataType.TEXT)
                .addTypedColumn("extendUpdateTime", Column.DataType.TEXT)
                .addTypedColumn("lastMsgType", Column.DataType.INTEGER)
                .addTypedColumn("lastUnReadCount", Column.DataType.INTEGER)
                .addTypedColumn("classifyId", Column.DataType.TEXT)
                .addTypedColumn("preFetchStatus", Column.DataType.INTEGER)
                .addTypedColumn("participantsMD5", Column.DataType.TEXT)
                .addTypedColumn("param", Column.DataType.TEXT)
                .addTypedColumn("updateFlag", Column.DataType.TEXT);
    }

    private final Context context;
    private final int type;
    private final String groupType;
    private boolean mainTable;

    public GroupCacheDao(Context context) {
        this(context, 0, null);
    }

    /** type and groupType narrow the chat list a caller works on (0 / null: all). */
    public GroupCacheDao(Context context, int type, String groupType) {
        this.context = context;
        this.type = type;
        this.groupType = groupType;
    }

    /** true: work on melvenix.db (external groups); false: on the network's store. */
    public void useMainTable(boolean mainTable) {
        this.mainTable = mainTable;
    }

    public void setExtGroup(boolean extGroup) {
        this.mainTable = extGroup;
    }

    private boolean includeHidden;

    /** true: the cursor loader's chat list keeps the groups folded away too. */
    public void setIncludeHidden(boolean includeHidden) {
        this.includeHidden = includeHidden;
    }

    /**
     * Loads the chat list rows (not the groups left), pinned first (the built-in groups by their stickFlag, then
     * the chats whose status has the top bit, Group.isTop) then newest first, off the main thread.
     */
    public android.support.v4.content.Loader<android.database.Cursor> getCursorLoader() {
        return new android.support.v4.content.AsyncTaskLoader<android.database.Cursor>(context) {
            @Override
            protected void onStartLoading() {
                forceLoad();
            }

            @Override
            public android.database.Cursor loadInBackground() {
                android.database.Cursor cursor;
                synchronized (lock()) {
                    cursor = db(false).query(TABLE, null, includeHidden ? "delFlag<>1" : "fold=0 AND delFlag<>1", null, null, null,
                            "stickFlag DESC, (status & 4) DESC, lastMsgSendTime DESC");
                }
                // the rows are read here, not on the main thread, which may find the database closed by then
                cursor.getCount();
                return cursor;
            }

            @Override
            public void onCanceled(android.database.Cursor cursor) {
                // a load that a newer one cancelled: its cursor reaches no one
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
    }

    private SQLiteDatabase db(boolean writable) {
        // type 4: the external groups' own store, where loadGroup reads an external group
        if (mainTable || type == 4) {
            return writable ? MelvenixDatabase.getInstance().getWritableDatabase()
                    : MelvenixDatabase.getInstance().getReadableDatabase();
        }
        return writable ? StoreManager.getWritableDatabase() : StoreManager.getInstance().getReadable();
    }

    private static SQLiteDatabase db(String groupId, boolean writable) {
        return MelvenixDatabase.getDatabase(groupId, writable);
    }

    private static Object lock() {
        return MelvenixDatabase.DBLock;
    }

    // ---- rows ----

    /**
     * The row of the group without its unread counts, so a list refresh keeps them; its classify
     * only when the group holds one (the server's group lists carry none; GroupClassifyCache files
     * groups), so a refresh keeps that too.
     */
    public ContentValues toContentValues(Group g) {
        ContentValues v = new ContentValues();
        v.put("groupId", g.groupId);
        v.put("publicId", g.publicId);
        v.put("groupType", g.groupType);
        v.put("groupName", g.groupName);
        v.put("status", g.status);
        v.put("lastMsgId", g.lastMsgId);
        v.put("lastMsgContent", g.lastMsgContent);
        v.put("lastMsgSendTime", g.lastMsgSendTime);
        v.put("lastUpdateTime", g.lastUpdateTime);
        v.put("tag", g.tag);
        v.put("manager", g.manager);
        v.put("subTag", g.subTag);
        v.put("fold", g.fold);
        v.put("delFlag", g.delFlag);
        v.put("draftContent", g.draftMsg);
        v.put("lastChangedTime", g.lastDraftTime);
        v.put("notifyDesc", g.notifyDesc);
        v.put("notifyType", g.notifyType);
        v.put("stickFlag", g.stickFlag);
        v.put("headerUrl", g.headerUrl);
        v.put("inputType", g.inputType);
        v.put("mCallStatus", g.mCallStatus);
        v.put("mCallStartTime", g.mCallStartTime);
        v.put("mCallOrganizer", g.mCallOrganizer);
        v.put("channelId", g.channelId);
        v.put("managerIds", g.managerIds);
        v.put("groupClass", g.groupClass);
        v.put("appUpdateTime", g.appUpdateTime);
        v.put("extendUpdateTime", g.extendUpdateTime);
        v.put("lastMsgType", g.lastMsgType);
        if (g.classifyId != null) {
            v.put("classifyId", g.classifyId);
        }
        v.put("preFetchStatus", g.preFetchStatus);
        v.put("participantsMD5", g.participantsMD5);
        v.put("param", g.params);
        v.put("updateFlag", g.updateFlag);
        return v;
    }

    /** The full row, unread counts included. */
    public ContentValues toContentValuesWithUnread(Group g) {
        ContentValues v = toContentValues(g);
        v.put("unreadCount", g.unreadCount);
        v.put("unreadVdCount", g.unreadVdCount);
        v.put("mentionUnreadCount", g.mentionUnreadCount);
        v.put("lastUnReadCount", g.lastUnReadCount);
        return v;
    }

    private static List<Group> readGroups(Cursor cursor) {
        List<Group> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                list.add(GroupMapper.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void bulkInsertValues(ContentValues[] values) {
        synchronized (lock()) {
            SQLiteDatabase db = db(true);
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    db.insert(TABLE, null, v);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private void upsert(SQLiteDatabase db, Group g, ContentValues v) {
        if (db.update(TABLE, v, "groupId=?", new String[]{g.groupId}) == 0) {
            db.insert(TABLE, null, v);
        }
    }

    /** Inserts or updates the group, unread counts included. */
    public void saveGroup(Group group) {
        if (group == null || TextUtils.isEmpty(group.groupId)) {
            return;
        }
        synchronized (lock()) {
            upsert(db(true), group, toContentValuesWithUnread(group));
        }
    }

    /** Inserts or updates each group in one transaction, unread counts included. */
    public void saveGroups(List<Group> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        synchronized (lock()) {
            SQLiteDatabase db = db(true);
            db.beginTransaction();
            try {
                for (Group g : groups) {
                    if (g != null && !TextUtils.isEmpty(g.groupId)) {
                        upsert(db, g, toContentValuesWithUnread(g));
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /** Saves the groups and, when asked, replaces their participant lists. */
    public void updateGroupsAndParticipants(List<Group> groups, boolean withParticipants) {
        saveGroups(groups);
        if (withParticipants && groups != null) {
            new XTParticipantDao(context != null ? context : ContextUtils.getContext()).saveGroups(groups);
        }
    }

    /** Updates the group's row (not its unread counts); nothing when it is not stored. */
    public int updateGroup(Group group) {
        synchronized (lock()) {
            return db(true).update(TABLE, toContentValues(group), "groupId=?", new String[]{group.groupId});
        }
    }

    public void refreshLastMessage(Group group) {
        ContentValues v = new ContentValues();
        v.put("lastMsgId", group.lastMsgId);
        v.put("lastMsgContent", group.lastMsgContent);
        v.put("lastMsgSendTime", group.lastMsgSendTime);
        v.put("lastMsgType", group.lastMsgType);
        synchronized (lock()) {
            db(true).update(TABLE, v, "groupId=?", new String[]{group.groupId});
        }
    }

    /** Marks the group deleted (delFlag 1), as when the user leaves it; the row stays. */
    public void markDeleted(Group group) {
        if (group == null || TextUtils.isEmpty(group.groupId)) {
            return;
        }
        group.delFlag = 1;
        ContentValues v = new ContentValues();
        v.put("delFlag", group.delFlag);
        synchronized (lock()) {
            db(true).update(TABLE, v, "groupId=?", new String[]{group.groupId});
        }
    }

    /** Shows the message as the group's last message in the chat list, its text built as a sync builds it. */
    public void saveMessage(String groupId, RecMessageItem item) {
        Group group = item == null || TextUtils.isEmpty(groupId) ? null : loadGroup(groupId);
        if (group == null) {
            return;
        }
        group.lastMsg = item;
        group.lastMsgContent = null;
        ContentValues v = new ContentValues();
        v.put("lastMsgId", item.msgId);
        v.put("lastMsgContent", GroupMapper.getLastMsgContent(group, false));
        v.put("lastMsgSendTime", item.sendTime);
        v.put("lastMsgType", item.msgType);
        synchronized (lock()) {
            db(true).update(TABLE, v, "groupId=?", new String[]{groupId});
        }
    }

    /** Forgets the type of the last message (back to -1). */
    public void resetLastMsgType(String groupId) {
        ContentValues v = new ContentValues();
        v.put("lastMsgType", -1);
        synchronized (lock()) {
            db(true).update(TABLE, v, "groupId=?", new String[]{groupId});
        }
    }

    public void updateUnreadCount(String groupId, int count) {
        ContentValues v = new ContentValues();
        v.put("unreadCount", count);
        if (count == 0) {
            v.put("mentionUnreadCount", 0);
        }
        synchronized (lock()) {
            db(true).update(TABLE, v, "groupId=?", new String[]{groupId});
        }
    }

    /** Unread messages over all groups that are not folded away. */
    public int getTotalUnreadCount() {
        synchronized (lock()) {
            Cursor c = db(false).rawQuery("SELECT SUM(unreadCount) FROM " + TABLE + " WHERE fold=0", null);
            try {
                return c != null && c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public Group loadGroup(String groupId) {
        synchronized (lock()) {
            List<Group> list = readGroups(db(false).query(TABLE, null, "groupId=?", new String[]{groupId}, null, null, null));
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /** Groups whose name contains the keyword: multi-person chats, or public accounts (page of 20). */
    private List<SearchInfo> search(String keyword, boolean publicAccounts, int page) {
        String where = "groupName LIKE ? AND " + (publicAccounts ? "publicId IS NOT NULL AND publicId<>''"
                : "groupType=2");
        String limit = page > 0 ? ((page - 1) * 20) + ",20" : null;
        List<Group> groups;
        synchronized (lock()) {
            groups = readGroups(db(false).query(TABLE, null, where, new String[]{"%" + keyword + "%"},
                    null, null, "lastMsgSendTime DESC", limit));
        }
        List<SearchInfo> result = new ArrayList<>();
        for (Group g : groups) {
            SearchInfo info = new SearchInfo();
            info.group = g;
            if (publicAccounts) {
                info.searchType = SearchInfo.SEARCHTYPE_PUBLICACCOUNT;
            }
            result.add(info);
        }
        return result;
    }

    public List<SearchInfo> searchPublicAccounts(String keyword, int page) {
        return search(keyword, true, page);
    }

    public List<SearchInfo> searchDiscussionGroups(String keyword, int page, boolean withParticipants) {
        List<SearchInfo> list = search(keyword, false, page);
        if (withParticipants) {
            for (SearchInfo info : list) {
                loadPaticipant(info.group);
            }
        }
        return list;
    }

    // ---- by group id ----

    /** The group by id; with no id, the single chat with the person. */
    public static Group loadGroup(String groupId, String personId) {
        if (!TextUtils.isEmpty(groupId)) {
            synchronized (lock()) {
                List<Group> list = readGroups(db(groupId, false).query(TABLE, null, "groupId=?", new String[]{groupId},
                        null, null, null));
                return list.isEmpty() ? null : list.get(0);
            }
        }
        if (TextUtils.isEmpty(personId)) {
            return null;
        }
        synchronized (lock()) {
            List<Group> list = readGroups(db(personId, false).rawQuery("SELECT g.* FROM " + TABLE + " g JOIN "
                    + PARTICIPANT_TABLE + " p ON g.groupId=p.groupId WHERE g.groupType=1 AND p.personId=?",
                    new String[]{personId}));
            return list.isEmpty() ? null : list.get(0);
        }
    }

    private static List<Group> loadList(boolean isAddPublic, String limit) {
        String where = isAddPublic ? null : "publicId IS NULL OR publicId=''";
        synchronized (lock()) {
            return readGroups(StoreManager.getInstance().getReadable().query(TABLE, null, where, null, null, null,
                    "stickFlag DESC, (status & 4) DESC, lastMsgSendTime DESC", limit));
        }
    }

    /** The chat list, pinned first then newest first; public accounts only when asked. */
    public static List<Group> loadGroups(boolean isAddPublic) {
        return loadList(isAddPublic, null);
    }

    public static List<Group> loadGroupsHasLimit(boolean isAddPublic, int limit) {
        return loadList(isAddPublic, String.valueOf(limit));
    }

    public static List<Group> loadRecentGroups(int limit) {
        synchronized (lock()) {
            return readGroups(StoreManager.getInstance().getReadable().query(TABLE, null, null, null, null, null,
                    "lastMsgSendTime DESC", String.valueOf(limit)));
        }
    }

    public static List<String> loadParticipantIds(String groupId) {
        List<String> ids = new ArrayList<>();
        synchronized (lock()) {
            Cursor c = db(groupId, false).query(PARTICIPANT_TABLE, new String[]{"personId"}, "groupId=?",
                    new String[]{groupId}, null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        ids.add(c.getString(0));
                    }
                } finally {
                    c.close();
                }
            }
        }
        return ids;
    }

    /** The group's participants that are known to the person cache. */
    public static List<PersonDetail> loadPaticipant(String groupId) {
        List<PersonDetail> persons = new ArrayList<>();
        for (String id : loadParticipantIds(groupId)) {
            // an outside person (outside friends' store) first by its own suffixed id
            PersonDetail p = Cache.getPersonByPersonId(id) != null ? Cache.getPersonByPersonId(id) : Cache.getPersonByAnyId(id);
            if (p != null) {
                persons.add(p);
            }
        }
        return persons;
    }

    /** Fills the group's participant ids and persons. */
    public static void loadPaticipant(Group group) {
        if (group == null || group.groupId == null) {
            return;
        }
        group.paticipantIds = new java.util.LinkedList<>(loadParticipantIds(group.groupId));
        group.paticipant = new java.util.LinkedList<>(loadPaticipant(group.groupId));
    }

    /** The id of the single chat with the person (none for a null id), or null. */
    public static String getSingleGroupId(String personId) {
        Group group = loadGroup(null, personId);
        return group == null ? null : group.groupId;
    }

    /** Shows a public account's newest message and unread count in its chat. */
    public static void syncPublicGroup(String publicId, String eid, String content, int unreadCount) {
        ContentValues v = new ContentValues();
        v.put("lastMsgContent", content);
        v.put("unreadCount", unreadCount);
        synchronized (lock()) {
            StoreManager.getWritableDatabase().update(TABLE, v, "publicId=?", new String[]{publicId});
        }
    }

    public static void updateVdCount(String groupId, int count) {
        ContentValues v = new ContentValues();
        v.put("unreadVdCount", count);
        synchronized (lock()) {
            db(groupId, true).update(TABLE, v, "groupId=?", new String[]{groupId});
        }
    }

    /** Removes the group and its participants. */
    public static void deleteGroup(String groupId) {
        synchronized (lock()) {
            SQLiteDatabase db = db(groupId, true);
            db.delete(TABLE, "groupId=?", new String[]{groupId});
            db.delete(PARTICIPANT_TABLE, "groupId=?", new String[]{groupId});
        }
    }

    public static void updateLastUpdateTime(String groupId, String updateTime) {
        ContentValues v = new ContentValues();
        v.put("lastUpdateTime", updateTime);
        synchronized (lock()) {
            db(groupId, true).update(TABLE, v, "groupId=?", new String[]{groupId});
        }
    }

    public static String getUpdateLastUpdateTime(String groupId) {
        synchronized (lock()) {
            Cursor c = db(groupId, false).query(TABLE, new String[]{"lastUpdateTime"}, "groupId=?",
                    new String[]{groupId}, null, null, null);
            try {
                return c != null && c.moveToFirst() ? c.getString(0) : null;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    public static int getGroupCount() {
        synchronized (lock()) {
            Cursor c = StoreManager.getInstance().getReadable().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
            try {
                return c != null && c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * How many groups have exactly these participants (their participantsMD5); with hasAppId, only
     * groups that carry app parameters count.
     */
    public static int countGroupsByParticipantMd5(boolean hasAppId, String md5) {
        String where = "participantsMD5=?" + (hasAppId ? " AND param IS NOT NULL AND param<>''" : "");
        synchronized (lock()) {
            Cursor c = StoreManager.getInstance().getReadable().rawQuery("SELECT COUNT(*) FROM " + TABLE
                    + " WHERE " + where, new String[]{md5});
            try {
                return c != null && c.moveToFirst() ? c.getInt(0) : 0;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}

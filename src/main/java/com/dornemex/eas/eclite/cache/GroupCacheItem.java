/*
 * Declares the GroupCacheItem table schema and its send-time index, and forwards each group
 * operation unchanged to GroupCacheDao. Loading groups or participants, public-group syncing,
 * unread-count and update-time changes, and deletion all run in that DAO. The only check added
 * here is the empty-publicId guard in syncPublicGroup.
 */
package com.dornemex.eas.eclite.cache;

import android.text.TextUtils;

import com.melvenix.android.dao.GroupCacheDao;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class GroupCacheItem extends Store {
    public static final GroupCacheItem DUMY = new GroupCacheItem();
    private static final long serialVersionUID = 1L;
    /**
     * Same column list as in getCreateSQL, which repeats it as a literal instead of using this
     * constant, so a schema change must edit both strings identically. groupId is required,
     * groupType defaults to 1, lastMsgType to -1, and unreadCount, unreadVdCount, lastUnReadCount,
     * fold and stickFlag to 0.
     */
    public static final String GROUP_TABLE_COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL ,publicId VARCHAR,groupType INTEGER NOT NULL  DEFAULT 1, groupName VARCHAR, unreadCount INTEGER NOT NULL  DEFAULT 0, unreadVdCount INTEGER NOT NULL  DEFAULT 0, status INTEGER NOT NULL  DEFAULT 0, lastMsgId VARCHAR,lastMsgContent VARCHAR,lastMsgSendTime VARCHAR,lastUpdateTime VARCHAR,tag VARCHAR,manager INTEGER NOT NULL  DEFAULT 0,subTag VARCHAR,fold INTEGER NOT NULL  DEFAULT 0, menu VARCHAR,delFlag VARCHAR DEFAULT 0, paticipantCache VARCHAR,lastChangedTime VARCHAR, draftContent VARCHAR, notifyDesc VARCHAR, notifyType INTEGER, mentionUnreadCount INTEGER, stickFlag INTEGER DEFAULT 0, headerUrl VARCHAR, inputType INTEGER DEFAULT 0,mCallStatus INTEGER DEFAULT 0, mCallStartTime INTEGER DEFAULT 0, mCallPreStartTime INTEGER DEFAULT 0, mCallOrganizer VARCHAR, channelId VARCHAR, outFlag INTEGER NOT NULL  DEFAULT 0 , micDisable INTEGER NOT NULL  DEFAULT 0 ,managerIds VARCHAR,groupClass VARCHAR,appUpdateTime VARCHAR,extendUpdateTime VARCHAR, lastMsgType INTEGER NOT NULL DEFAULT -1,lastUnReadCount INTEGER NOT NULL DEFAULT 0,classifyId VARCHAR ,preFetchStatus INTEGER NOT NULL DEFAULT 0,participantsMD5 VARCHAR,param VARCHAR,updateFlag VARCHAR)";

    public GroupCacheItem() {
    }

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE GroupCacheItem (_id INTEGER PRIMARY KEY AUTOINCREMENT, groupId VARCHAR NOT NULL ,publicId VARCHAR,groupType INTEGER NOT NULL  DEFAULT 1, groupName VARCHAR, unreadCount INTEGER NOT NULL  DEFAULT 0, unreadVdCount INTEGER NOT NULL  DEFAULT 0, status INTEGER NOT NULL  DEFAULT 0, lastMsgId VARCHAR,lastMsgContent VARCHAR,lastMsgSendTime VARCHAR,lastUpdateTime VARCHAR,tag VARCHAR,manager INTEGER NOT NULL  DEFAULT 0,subTag VARCHAR,fold INTEGER NOT NULL  DEFAULT 0, menu VARCHAR,delFlag VARCHAR DEFAULT 0, paticipantCache VARCHAR,lastChangedTime VARCHAR, draftContent VARCHAR, notifyDesc VARCHAR, notifyType INTEGER, mentionUnreadCount INTEGER, stickFlag INTEGER DEFAULT 0, headerUrl VARCHAR, inputType INTEGER DEFAULT 0,mCallStatus INTEGER DEFAULT 0, mCallStartTime INTEGER DEFAULT 0, mCallPreStartTime INTEGER DEFAULT 0, mCallOrganizer VARCHAR, channelId VARCHAR, outFlag INTEGER NOT NULL  DEFAULT 0 , micDisable INTEGER NOT NULL  DEFAULT 0 ,managerIds VARCHAR,groupClass VARCHAR,appUpdateTime VARCHAR,extendUpdateTime VARCHAR, lastMsgType INTEGER NOT NULL DEFAULT -1,lastUnReadCount INTEGER NOT NULL DEFAULT 0,classifyId VARCHAR ,preFetchStatus INTEGER NOT NULL DEFAULT 0,participantsMD5 VARCHAR,param VARCHAR,updateFlag VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        // Runs after the table is created; the descending index on lastMsgSendTime is one SQLite
        // can use for queries that filter or order by that column.
        return "CREATE INDEX GroupCacheItemST ON GroupCacheItem(lastMsgSendTime desc);";
    }


    /**
     * isAddPublic is passed straight to the DAO, which applies it.
     */
    public static List<Group> loadGroups(boolean isAddPublic) {

        return GroupCacheDao.loadGroups(isAddPublic);
    }

    /**
     * Same as loadGroups with a row limit forwarded to the DAO; no bound is checked here.
     */
    public static List<Group> loadGroupsHasLimit(boolean isAddPublic, int limit) {
        return GroupCacheDao.loadGroupsHasLimit(isAddPublic, limit);
    }

    public static Group loadGroup(String groupId, String personId) {
        return GroupCacheDao.loadGroup(groupId, personId);
    }

    /**
     * This overload fills the given Group through the DAO and returns nothing; the String overload
     * returns the participant list instead.
     */
    public static void loadPaticipant(Group group) {
        GroupCacheDao.loadPaticipant(group);
    }

    public static List<PersonDetail> loadPaticipant(String groupId) {
        return GroupCacheDao.loadPaticipant(groupId);
    }

    public static void syncPublicGroup(String publicId, String eid, String content, int unreadCount) {
        // A null or empty publicId returns before touching the DAO; the other arguments are not
        // checked here.
        if (TextUtils.isEmpty(publicId)) {
            return;
        }
        GroupCacheDao.syncPublicGroup(publicId, eid, content, unreadCount);
    }

    public static String getSingleGroupId(String personId) {
        return GroupCacheDao.getSingleGroupId(personId);
    }

    /**
     * count is forwarded as is, with no range check in this class.
     */
    public static void updateVdCount(String groupId, int count) {
        GroupCacheDao.updateVdCount(groupId, count);
    }


    /**
     * Deletion is left entirely to the DAO.
     */
    public static void deleteGroup(String groupId) {
        GroupCacheDao.deleteGroup(groupId);
    }

    public static void updateLastUpdateTime(String groupId, String updateTime) {
        GroupCacheDao.updateLastUpdateTime(groupId, updateTime);
    }

    public static String getUpdateLastUpdateTime(String groupId) {
        return GroupCacheDao.getUpdateLastUpdateTime(groupId);
    }
    
}

/*
 * Serves as a static front for the app's local SQLite cache and its per-user settings. Setting
 * getters and setters read and write EmpContext values scoped by the current user's key; the last
 * login name goes through PreferenceStore. Message writes go to MsgCacheItem, GroupCacheDao and
 * the group cache items, and batches are wrapped in one database transaction. Person queries run
 * raw SQL over PersonCacheItem, skip rows whose row id was already seen and build PersonDetail
 * objects. An in-memory LRU of persons is shared by getPersonFromCache and updatePersonCache.
 */
package com.dornemex.eas.eclite.cache;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.utils.AppState;
import com.dornemex.emp.config.store.PreferenceStore;
import com.dornemex.emp.config.store.RoleInfoStore;
import com.dornemex.emp.config.store.EmpContext;
import com.galvonex.db.core.DbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * All members are static, so callers use the class directly; the only state is the two static
 * fields below.
 */
public class Cache {

    /**
     * Holds up to 2000 persons. getPersonFromCache reads from it and fills it, and
     * updatePersonCache evicts from it before writing to the database, so the next read goes back
     * to the DAO.
     */
    private static LruCache<String, PersonDetail> personCache = new LruCache<String, PersonDetail>(2000);

    /**
     * The singleton is captured once, but getUserKey() runs on every call, so each setting is
     * scoped by whichever user key is current at that moment.
     */
    private static RoleInfoStore currentUserInfo = RoleInfoStore.getInstance();

    /**
     * Pairs with setLastUpdatePersonInfoUpdateTime, which writes the same key.
     * setLastUpdatePersonInfoTime writes the separate key "last_update_person_info_time".
     */
    public static String getLastUpdatePersonInfoUpdateTime() {
        return (EmpContext.getInstance().getString(currentUserInfo.getUserKey(),
                "last_update_person_info_updatetime"));
    }

    /**
     * Writes an empty string under the current user's key. That is the same scope
     * setCurrentGroupFetchTime writes to and the scope getGroupLastFetchTime reads when given the
     * user key.
     */
    public static void clearGroupLastFetchTime() {
        EmpContext.getInstance().putString(
                RoleInfoStore.getInstance().getUserKey(),
                "group_last_fetch_time", "");
    }

    public static void clearMessages() {
        MsgCacheItem.clearMessage();
    }

    public static List<PersonDetail> loadSyncedPersons() {
        List<PersonDetail> personList = new LinkedList<>();
        Set<Integer> persnoIds = new HashSet<Integer>();
        Cursor cursor = null;
        String id = null;
        Integer key;
        String personId;

        try {
            // 自己、公共号和外部联系人都不放入列表中
            String sql = "SELECT p.* FROM PersonCacheItem p"
                    + " where p.personId not like 'EXT_%'"
                    + " and p.personId not like 'XT_%'"
                    + " and ((p.status)&1)==1"
                    + " and ((p.status>>2)&1)==1"
                    + " and p.sychFlag=1 ORDER BY p.name";
            // A row passes only when bits 0 and 2 of status are both set. For example, status 5
            // (binary 101) passes and status 1 fails. In SQL LIKE, '_' matches any single
            // character, so 'XT_%' also excludes ids beginning with "XT-".
            cursor = DbHelper.getInstance().rawQuery(sql, null);
            id = DbHelper.getInstance().getIdColumnName();
            // The id column index is looked up once. Its integer value is the key used to drop
            // repeated rows.
            int incommingId = cursor.getColumnIndex(id);
            while (cursor.moveToNext()) {
                key = cursor.getInt(incommingId);
                personId = cursor.getString(cursor.getColumnIndex("personId"));
                // Skips the "XT-10000" id, the current user and any row id already added. A null
                // personId throws here, which ends the loop through the catch below.
                if ("XT-10000".equals(personId) || personId.equals(Me.get().id) || persnoIds.contains(key)) {
                    continue;
                }
                PersonDetail person = PersonCacheDao2.getInstance().fromCursor(cursor);
                person.identity_postion = "2";
                person.stort = "*";
                persnoIds.add(key);
                personList.add(person);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The cursor is closed whether the loop finished or threw.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return personList;
    }

    public static String getLastCameraImgFilename() {
        return (EmpContext.getInstance().getString(currentUserInfo.getUserKey(),
                "last_camera_imgfilename"));
    }

    public static String getLastLoginUserName() {
        return (PreferenceStore.getInstance().getString("last_login_user_name"));
    }

    public static String getQuickSendImg() {
        return (EmpContext.getInstance().getString(currentUserInfo.getUserKey(),
                "quick_send_img"));
    }

    public static boolean isUseHeadphone() {
        return (EmpContext.getInstance().getBoolean(currentUserInfo.getUserKey(), "use_headphone",
                false));
    }

    public static boolean isEnableJoinDept() {
        return (EmpContext.getInstance().getBoolean(currentUserInfo.getUserKey(), "enable_join_dept",
                true));
    }

    public static boolean isEnableAllowNotAdminInvited() {
        return (EmpContext.getInstance().getBoolean(currentUserInfo.getUserKey(), "enable_allow_not_admin_invited",
                false));
    }

    public static boolean isShowNavorgPersonCount() {
        return (EmpContext.getInstance().getBoolean(currentUserInfo.getUserKey(), "isShowNavorgPersonCount", false));
    }

    public static boolean hasCachedPersons() {
        return PersonCacheDao2.getInstance().hasPersons(2);
    }


    /**
     * Stores the message. When the sender is the to-do account, it also records the to-do status
     * with the flag true.
     */
    public static void saveMessage(String eid, RecMessageItem item, boolean isRead) {
        MsgCacheItem.insertOrUpdate(eid, item, isRead);
        if (Group.PERSON_ID_MSG_TODO.equals(item.fromUserId)) {
            TodoMsgStatusCacheItem.insertOrUpdate(eid, item, true);
        }
    }

    public static void saveMessageWithType(String groupType, String eid, RecMessageItem item) {
        // A null item or an empty eid is ignored without writing anything.
        if (item == null || TextUtils.isEmpty(eid)) return;
        // An empty groupType selects type 0 (ordinary group). Any other value selects type 3 and
        // is passed on as the public account id.
        int type = 0;
        if (!TextUtils.isEmpty(groupType)) {
            type = 3;
        }
        new GroupCacheDao(MelvenixApplication.getContext(), type, groupType).saveMessage(eid, item);
    }

    /**
     * All messages are written in one transaction. If AppState.cacheEnabled turns false
     * partway, the method returns without setTransactionSuccessful. endTransaction in finally then
     * rolls back every message of this batch, and lastupdate is not stored.
     */
    public static void saveMessagesInTransaction(String groupType, String eid,
                                                 String lastupdate,
                                                 List<RecMessageItem> messages) {
        // Every write in saveMessageDefault shares this one transaction, so a batch commits or
        // rolls back as a whole.
        StoreManager.getInstance().getWritable().beginTransaction();
        try {
            for (RecMessageItem msgItem : messages) {
                if (!AppState.cacheEnabled) {
                    return;
                }
                Cache.saveMessageDefault(eid, msgItem);
            }
            StoreManager.getInstance().getWritable().setTransactionSuccessful();
        } finally {
            StoreManager.getInstance().getWritable().endTransaction();
        }
        // This runs only after a commit, because both the early return and a thrown exception
        // leave the method first. An empty lastupdate leaves the stored mark unchanged.
        if (!StringUtils2.isEmpty(lastupdate)) {
            // An empty groupType updates the ordinary group table; any other value updates the
            // public group table.
            if (StringUtils2.isEmpty(groupType)) {
                GroupCacheItem.updateLastUpdateTime(eid, lastupdate);
            } else {
                PublicGroupCacheItem.updateLastUpdateTime(eid, lastupdate);
            }
        }
    }

    public static void saveMessages(String eid, String lastupdate,
                                    List<RecMessageItem> messages) {
        // Passing "" as groupType makes the last-update mark go to GroupCacheItem.
        saveMessagesInTransaction("", eid, lastupdate, messages);
    }

    /**
     * A page of a chat (public when publicId is set); the page's cursor (its last msgId) is stored
     * as the group's last-update mark.
     */
    public static void saveMessages(String publicId, String groupId, String lastMsgId,
                                    List<RecMessageItem> messages) {
        saveMessagesInTransaction(publicId, groupId, lastMsgId, messages);
    }

    /**
     * The group's last message (a public account's group when publicId is set).
     */
    public static void saveGroupLastMessage(String publicId, String groupId, RecMessageItem item) {
        saveMessageWithType(publicId, groupId, item);
    }

    /**
     * The third argument is always empty on this path.
     */
    public static List<RecMessageItem> loadMessages(String eid, String lastupdateTime) {
        return MsgCacheItem
                .loadMsgFromCache2(eid, lastupdateTime, "");
    }

    public static void setGroupLastFetchTime(String eid, String lastFetchTime) {
        EmpContext.getInstance().putString(eid, "group_last_fetch_time",
                lastFetchTime);
    }

    /**
     * Stores the value as a decimal string, so 42 becomes "42".
     */
    public static void setLastUpdatePersonInfoTime(long time) {
        EmpContext.getInstance().putString(
                currentUserInfo.getUserKey(),
                "last_update_person_info_time", time + "");
    }

    public static void saveMessageDefault(String eid, RecMessageItem msgItem) {
        saveMessage(eid, msgItem, true);
    }

    public static void deleteMessage(String eid, RecMessageItem msgItem) {
        MsgCacheItem.delete(eid, msgItem);
    }

    public static PersonDetail getPersonByPersonId(String personId) {
        return PersonCacheDao2.getInstance().getPersonById(personId);
    }

    public static PersonDetail getPersonDetail(String personId) {
        return getPersonByPersonId(personId);
    }

    /**
     * A person by person id, suffixed id or wbUserId (see getPersonByAnyId).
     */
    public static PersonDetail loadPersonDetail(String id) {
        // Returns null for null or empty input before getPersonByAnyId, which calls endsWith on
        // the id.
        return TextUtils.isEmpty(id) ? null : getPersonByAnyId(id);
    }

    public static List<PersonDetail> getGroupPersons(String groupId) {
        return loadGroupParticipants(groupId);
    }

    public static PersonDetail getPersonByWbUserId(String wbUserId) {
        return PersonCacheDao2.getInstance().getPersonByWbUserId(wbUserId);
    }

    public static List<PersonDetail> getPersons(boolean isJoined) {
        // Passing isOrg true keeps the current user in the recent list.
        return Cache.loadRecentPersons(isJoined, true);
    }

    public static void setShowNavorgPersonCount(boolean flag) {
        EmpContext.getInstance().putBoolean(currentUserInfo.getUserKey(),
                "isShowNavorgPersonCount", flag);
    }

    public static void setAllowNotAdminInvited(boolean allow) {
        EmpContext.getInstance().putBoolean(currentUserInfo.getUserKey(),
                "enable_allow_not_admin_invited", allow);
    }

    public static void setEnableJoinDept(boolean enable) {
        EmpContext.getInstance().putBoolean(currentUserInfo.getUserKey(),
                "enable_join_dept", enable);
    }

    public static List<Group> loadGroupsWithLimit(boolean loadPublic, int count) {
        return GroupCacheItem.loadGroupsHasLimit(loadPublic, count);
    }

    public static List<PersonDetail> loadSubscribedPublicAccounts(int subscribe) {
        List<PersonDetail> personList = new LinkedList<>();
        Set<Integer> persnoIds = new HashSet<Integer>();
        Cursor cursor = null;
        String id = null;
        Integer key;
        String personId;
        try {
            // subscribe is bound as a parameter. When it is 1, the extra canUnsubscribe=1
            // condition is added. For example, subscribe 0 gives "... subscribe=? ORDER BY name"
            // with "0" bound.
            String sql = "SELECT * FROM PersonCacheItem where  personId like 'XT-%' and subscribe=? "
                    + (subscribe == 1 ? "and canUnsubscribe=1 " : "") + "ORDER BY name";

            cursor = DbHelper.getInstance().rawQuery(sql,
                    new String[]{subscribe + ""});
            id = DbHelper.getInstance().getIdColumnName();
            int incommingId = cursor.getColumnIndex(id);
            while (cursor.moveToNext()) {
                key = cursor.getInt(incommingId);
                personId = cursor.getString(cursor
                        .getColumnIndex("personId"));

                // 判断不是自己且不存在
                if (!personId.equals(Me.get().id) && !persnoIds.contains(key)) {
                    // Builds the person field by field from the listed columns instead of using
                    // fromCursor.
                    PersonDetail person = new PersonDetail();
                    person.id = cursor.getString(cursor
                            .getColumnIndex("personId"));
                    person.name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    person.photoUrl = cursor.getString(cursor
                            .getColumnIndex("photoUrl"));
                    person.photoId = cursor.getString(cursor
                            .getColumnIndex("photoId"));
                    person.hasOpened = cursor.getInt(cursor
                            .getColumnIndex("hasOpened"));
                    person.subscribe = cursor.getInt(cursor
                            .getColumnIndex("subscribe"));
                    person.reply = cursor.getInt(cursor
                            .getColumnIndex("reply"));
                    person.manager = cursor.getInt(cursor
                            .getColumnIndex("manager"));
                    person.i18nNames = cursor.getString(cursor
                            .getColumnIndex("i18nNames"));
                    person.canUnsubscribe = cursor.getInt(cursor
                            .getColumnIndex("canUnsubscribe"));
                    person.note = cursor.getString(cursor
                            .getColumnIndex("note"));

                    //用户自定义的公共号菜单
                    person.menuStr = cursor.getString(cursor.getColumnIndex("menu"));
                    JSONArray jsonArray;
                    // An empty or null menu string leaves the menu untouched. A parse failure is
                    // swallowed, so any items added before the failure stay and the person is
                    // still returned.
                    try {
                        if (person.menuStr != null && !"".equals(person.menuStr)) {
                            jsonArray = new JSONArray(person.menuStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                XtMenu xtMenu;
                                xtMenu = XtMenu.parse(jsonArray.getJSONObject(i));
                                person.menu.add(xtMenu);
                            }
                        }
                    } catch (Exception e) {
                    }


                    persnoIds.add(key);
                    personList.add(person);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return personList;
    }

    public static PersonDetail getPersonFromCache(int sqliteId) {
        // Rebuilds the cache with a capacity of 20 if the field is null.
        if (personCache == null) {
            personCache = new LruCache<>(20);
        }
        // Looks up by the row id as a string, so 17 becomes "17".
        String id = sqliteId + "";
        PersonDetail p = personCache.get(id);
        if (p == null) {
            p = PersonCacheDao2.getInstance().getPersonBySqliteId(sqliteId);
            if (p != null) {
                // A hit from the DAO is stored under the person's id.
                personCache.put(p.id, p);
            }
        }

        // Normalizes pinyin on the returned object, which is the cached instance when there is a
        // hit. A null pinyin becomes "", and pinyins is set to pinyin split on spaces. For
        // example, "zhang san" gives ["zhang", "san"] and "" gives [""].
        if (null != p) {
            if (null == p.pinyin) {
                p.pinyin = "";
            }
            if (null == p.pinyins) {
                p.pinyins = p.pinyin.split(" ");
            }
        }
        return p;
    }


    /**
     * Stored as an int under the current user's key.
     */
    public static void setT9DataVersion(int version) {
        EmpContext.getInstance().putInt(currentUserInfo.getUserKey(), "cache_t9_data_version", version);
    }

    /**
     * Keeps every entry of persons and appends the entries of morePersons whose non-blank wbUserId
     * does not appear in persons. Entries of morePersons with a blank wbUserId are always dropped.
     * The cost is proportional to the size of persons times the size of morePersons.
     */
    public static List<PersonDetail> mergePersons(List<PersonDetail> persons, List<PersonDetail> morePersons) {
        List<PersonDetail> merged = new ArrayList<PersonDetail>();
        merged.addAll(persons);

        for (PersonDetail p : morePersons) {
            if (StringUtils2.isBlank(p.wbUserId)) {
                continue;
            }
            boolean isNew = true;
            for (PersonDetail np : persons) {
                // Entries of persons with a blank wbUserId never match anything. For example,
                // persons with wbUserIds [a, blank] and morePersons with [a, b, blank] give
                // persons followed by b.
                if (StringUtils2.isBlank(np.wbUserId)) {
                    continue;
                }
                if (p.wbUserId.equals(np.wbUserId)) {
                    isNew = false;
                    break;
                }
            }

            if (isNew) {
                merged.add(p);
            }
        }
        return merged;
    }

    public static void setLastCameraImgFilename(String filename) {
        EmpContext.getInstance().putString(currentUserInfo.getUserKey(),
                "last_camera_imgfilename", filename);
    }

    public static void updateGroupVdCount(String groupId) {
        // Counts the unread "vd" messages for the group and writes that count onto the group's
        // row.
        int count = MsgCacheItem.getUnreadVdCount(groupId);
        GroupCacheItem.updateVdCount(groupId, count);
    }

    /**
     * 加载群组参与人
     */
    public static List<PersonDetail> loadGroupParticipants(String groupId) {
        if (StringUtils2.isEmpty(groupId)) {
            return null;
        }

        Group group = loadGroup(groupId);
        // loadGroup reads the group's row only; its members are read here.
        GroupCacheItem.loadPaticipant(group);
        if (group == null || group.paticipant == null) {
            return null;
        }

        List<PersonDetail> fillterParticipantList = new ArrayList<PersonDetail>();
        for (int i = 0; i < group.paticipant.size(); i++) {
            PersonDetail p = group.paticipant.get(i);
            if (p != null) {
                String id = p.id;
                // For an external person who is not an external friend and has no wbUserId, the
                // wbUserId is derived by cutting the id at the last appSuffix. For example, "abc"
                // followed by the suffix gives "abc". This relies on the id containing appSuffix.
                if (p.isExtPerson() && !p.isExtFriend() && TextUtils.isEmpty(p.wbUserId)) {
                    p.wbUserId = id.substring(0, id.lastIndexOf(ConfigHelper.appSuffix));
                }
                // Null entries are dropped, and each kept participant has isShowInSelectViewBottm
                // reset to false.
                p.isShowInSelectViewBottm = false;
                fillterParticipantList.add(p);
            }
        }

        return fillterParticipantList;
    }


    public static void setLastLoginUserName(String phone) {
        // Uses PreferenceStore rather than a per-user key, so the value survives switching users.
        PreferenceStore.getInstance().putString("last_login_user_name", phone);
    }

    public static void setLastUpdatePersonInfoUpdateTime(String time) {
        EmpContext.getInstance().putString(
                currentUserInfo.getUserKey(),
                "last_update_person_info_updatetime", time);
    }


    public static List<PersonDetail> loadPersons(String scene) {
        return loadPersonsByScene(scene, true);
    }

    public static String getGroupLastFetchTime(String id) {
        // The scope is the caller's id, matching setGroupLastFetchTime.
        return (EmpContext.getInstance().getString(id,
                "group_last_fetch_time"));
    }

    public static PersonDetail getPersonByAnyId(String id) {
        PersonDetail p = null;
        // String.replace removes every occurrence of the suffix, not only the trailing one.
        if (id.endsWith(ConfigHelper.appSuffix)) {
            p = getPersonByPersonId(id.replace(ConfigHelper.appSuffix, ""));
        } else {
            p = getPersonByPersonId(id);
        }
        // On a miss, the original id, suffix included, is tried as a wbUserId. For example, "u1"
        // plus the suffix first looks up "u1", then the full string as a wbUserId.
        if (p == null) {
            p = getPersonByWbUserId(id);
        }
        return p;
    }

    public static String getSingleGroupId(String groupId) {
        return GroupCacheItem.getSingleGroupId(groupId);
    }

    public static String getGroupLastUpdateTime(String eid) {
        return GroupCacheItem.getUpdateLastUpdateTime(eid);
    }

    public static Group loadGroupById(String eid) {
        // Passes eid in the second argument slot of GroupCacheItem.loadGroup; loadGroup passes it
        // in the first slot.
        return GroupCacheItem.loadGroup("", eid);
    }

    public static void setCurrentGroupFetchTime(String peroid) {
        // Stores the value under the current user's key, so getGroupLastFetchTime with that key
        // reads it back.
        Cache.setGroupLastFetchTime(RoleInfoStore.getInstance().getUserKey(), peroid);
        String time = UserSettings.getExitGroupsLastUpdateTime();
        if (TextUtils.isEmpty(time)) {
        }
    }

    public static Group loadGroup(String eid) {
        return GroupCacheItem.loadGroup(eid, "");
    }

    public static List<PersonDetail> loadRecentPersons(boolean isJoined, boolean isOrg) {
        List<PersonDetail> personList = new ArrayList<>();
        List<PersonDetail> recentPersons = new ArrayList<>();

        Set<Integer> persnoIds = new HashSet<Integer>();
        Cursor cursor = null;
        String id = null;
        Integer key;
        String personId;

        try {
            // 公共号不放入列表中
            String sql = "SELECT DISTINCT p.* FROM PersonCacheItem p"
                    + " where p.personId not like 'XT_%'"
                    + " and ((p.status)&1)==1"
                    + " and p.sychFlag=1"
                    + " and p.lastUseTime is not null ORDER BY p.lastUseTime DESC limit 50";
            cursor = DbHelper.getInstance().rawQuery(sql, null);
            id = DbHelper.getInstance().getIdColumnName();
            int incommingId = cursor.getColumnIndex(id);
            while (cursor.moveToNext()) {
                key = cursor.getInt(incommingId);
                personId = cursor.getString(cursor.getColumnIndex("personId"));

                if (persnoIds.contains(key)) continue;
                // The current user is excluded only when isOrg is false.
                if (!isOrg && TextUtils.equals(Me.get().id, personId)) {
                    continue;
                }
                if ("XT-10000".equals(personId)) {
                    continue;
                }
                PersonDetail person = PersonCacheDao2.getInstance().fromCursor(cursor);
                persnoIds.add(key);
                personList.add(person);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        // When isJoined is true and an app context exists, up to 50 more recent persons from the
        // DAO are added, and mergePersons drops those whose wbUserId is already present.
        if (isJoined && MelvenixApplication.getContext() != null) {
            List<PersonDetail> ps = PersonCacheDao2.getInstance().loadRecentPersons(50);
            if (ps != null) recentPersons.addAll(ps);
        }
        List<PersonDetail> mergedPersons = mergePersons(personList, recentPersons);
        if (mergedPersons != null && mergedPersons.size() > 0) {
            //按时间倒排序
            Collections.sort(mergedPersons, new Comparator<PersonDetail>() {
                @Override
                public int compare(PersonDetail lpd, PersonDetail rpd) {
                    return rpd.lastUseTime.compareTo(lpd.lastUseTime);
                }
            });
        }
        return mergedPersons;
    }

    public static void updatePersonCache(PersonDetail p) {
        // A null person is ignored.
        if (p == null) {
            return;
        }
        if (personCache == null) {
            personCache = new LruCache<>(20);
        }
        // Evicting first means the next getPersonFromCache for this id reloads the saved row.
        personCache.remove(p.id);
        PersonCacheDao2.getInstance().savePerson(p, false);
    }

    /**
     * 加载联系人
     *
     * @param scene 查询场景："contact_main"-联系人界面，"contact_select"-选择联系人界面
     */
    public static List<PersonDetail> loadPersonsByScene(String scene, boolean isWbContactsFirst) {
        List<PersonDetail> personList = new LinkedList<PersonDetail>();


        Set<Integer> persnoIds = new HashSet<Integer>();
        Cursor c = null;
        String id = null;
        Integer key;
        String personId;
        try {
            // AND binds tighter than OR, so the "XT-10000" row is always selected, while every
            // other row must have status bit 0 set, be synced and not be an external or public
            // account. Results are sorted by sortLetterSort, then pinyin.
            String sql = "SELECT * FROM PersonCacheItem where personId = 'XT-10000'"
                    + " or ((status)&1)==1 and sychFlag=1 and personId not like 'EXT_%' and personId not like 'XT_%' ORDER BY sortLetterSort ASC,pinyin ASC";

            c = DbHelper.getInstance().rawQuery(sql, null);
            id = DbHelper.getInstance().getIdColumnName();
            int incommingId = c.getColumnIndex(id);
            while (c.moveToNext()) {
                key = c.getInt(incommingId);
                personId = c.getString(c.getColumnIndex("personId"));

                // Already-seen row ids are skipped. The current user is kept only when
                // isWbContactsFirst is true; loadPersons always passes true.
                if (!persnoIds.contains(key)
                        && // 判断不存在，且允许自己或不是自己
                        (isWbContactsFirst || !Me.get().id.equals(personId))) {
                    // 选择联系人列表,过滤公共号
                    if ("contact_select".equals(scene)) {
                        if (!"XT-10000".equals(personId)) {
                            PersonDetail person = PersonCacheDao2.getInstance().fromCursor(c);
                            persnoIds.add(key);
                            personList.add(person);
                        }
                    } else if ("contact_main".equals(scene)) {
                        PersonDetail person = PersonCacheDao2.getInstance().fromCursor(c);
                        persnoIds.add(key);
                        personList.add(person);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }

        return personList;
    }


}

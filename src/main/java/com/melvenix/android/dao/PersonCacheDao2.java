/*
 * Caches contact person records in a SQLite table called PersonCacheItem. There are two stores:
 * DbManager for external persons and DbHelper for internal ones, and getDatabase picks one from an
 * ext flag or from whether an id ends with ConfigHelper.EXT_ID_SUFFIX. Writes turn PersonDetail
 * objects into ContentValues through buildContentValues or insertOrUpdateDetail, and they usually
 * update by personId first and insert only when no row changed. Reads run queries and map each row
 * back through cursorToDetail, which is the shared converter for every lookup, search and chunked
 * IN-list query. Batch writes post a PersonCacheUpdatedEvent on the main thread when they finish,
 * and RuntimeState.personCount caches the synced-person count between calls.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.ListUtil;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.ui.utils.AppState;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.data.PersonStatusInfo;
import com.galvonex.db.core.DbHelper;
import com.galvonex.db.core.DbManager;
import com.galvonex.db.core.DbSession;
import com.galvonex.domain.PersonWorkInfo;
import com.galvonex.im.group.event.PersonCacheUpdatedEvent;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.TextFilterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton, obtained through getInstance, that wraps every read and write of the
 * PersonCacheItem table in both stores.
 */
public final class PersonCacheDao2 {
    private static final String TAG = "w";
    /**
     * Set lazily by getInstance; the private constructor means no other code path creates an
     * instance.
     */
    private static PersonCacheDao2 instance;

    /**
     * Schema of the PersonCacheItem table. The column names here must match the string keys used
     * in the ContentValues writers and the cursor readers below, or the values are silently
     * dropped or read back as null or 0. Columns with a NOT NULL DEFAULT (share and subscribe
     * default to 1; reject, fold, reply, canUnsubscribe and manager default to 0) take those
     * defaults on partial inserts such as the one in updateWorkStatuses.
     */
    public static final class PersonCacheTable implements BaseTableColumns {
        public static final SQLiteTable TABLE = new JsonCacheTable("PersonCacheItem")
                .addColumn("personId", Column.DataType.TEXT, "NOT NULL").addColumn("wbUserId", Column.DataType.TEXT)
                .addColumn("name", Column.DataType.TEXT).addColumn("pinyin", Column.DataType.TEXT)
                .addColumn("share", Column.DataType.INTEGER, "NOT NULL DEFAULT 1").addColumn("defaultPhone", Column.DataType.TEXT)
                .addColumn("department", Column.DataType.TEXT).addColumn("jobTitle", Column.DataType.TEXT)
                .addColumn("photoId", Column.DataType.TEXT).addColumn("photoUrl", Column.DataType.TEXT)
                .addColumn("lastUseTime", Column.DataType.TEXT).addColumn("hasOpened", Column.DataType.INTEGER)
                .addColumn("subscribe", Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
                .addColumn("reject", Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn("fold", Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn("reply", Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn("canUnsubscribe", Column.DataType.INTEGER, "NOT NULL DEFAULT 0").addColumn("i18nNames", Column.DataType.TEXT)
                .addColumn("menu", Column.DataType.TEXT).addColumn("manager", Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
                .addColumn("note", Column.DataType.TEXT).addColumn("status", Column.DataType.INTEGER)
                .addColumn("activeTime", Column.DataType.TEXT).addColumn("greeted", Column.DataType.INTEGER)
                .addColumn("oid", Column.DataType.TEXT).addColumn("eid", Column.DataType.TEXT).addColumn("contact2", Column.DataType.TEXT)
                .addColumn("parttimejob", Column.DataType.TEXT).addColumn("sychFlag", Column.DataType.INTEGER)
                .addColumn("clientId", Column.DataType.TEXT).addColumn("extstatus", Column.DataType.INTEGER)
                .addColumn("gender", Column.DataType.INTEGER).addColumn("friendRemarks", Column.DataType.TEXT)
                .addColumn("remindRegisterTime", Column.DataType.TEXT).addColumn("remark_name", Column.DataType.TEXT)
                .addColumn("remark_companyname", Column.DataType.TEXT).addColumn("remark", Column.DataType.TEXT)
                .addColumn("company", Column.DataType.TEXT).addColumn("work_status", Column.DataType.TEXT)
                .addColumn("sortLetter", Column.DataType.TEXT).addColumn("sortLetterSort", Column.DataType.TEXT)
                .addColumn("workStatusJson", Column.DataType.TEXT);
    }

    /**
     * Private so that getInstance is the only way to obtain the DAO.
     */
    private PersonCacheDao2() {
    }

    /**
     * Builds comma separated, quoted wbUserId lists, at most 50 ids per entry.
     */
    private static List<String> buildWbUserIdClauses(List<PersonDetail> list) {
        // clause keeps its last value across chunks, so each chunk ends by either replacing it
        // with the trimmed buffer or adding the existing value again.
        String clause = null;
        // Null or empty input returns null rather than an empty list, and getWorkInfoMap treats
        // that null as "nothing to look up".
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<String> clauses = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        PersonDetail personDetail;
        String extPersonWbUserId;
        // Up to 50 persons give exactly one entry, even when no person has a usable id, in which
        // case that entry is null.
        if (list.size() <= 50) {
            for (int i = 0; i < list.size(); i++) {
                personDetail = list.get(i);
                if (personDetail != null) {
                    extPersonWbUserId = personDetail.wbUserId;
                    // When a person has no wbUserId but is an external person, the id from
                    // getExtPersonWbUserId is used instead.
                    if (ListUtil.isEmpty(extPersonWbUserId) && personDetail.isExtPerson()) {
                        extPersonWbUserId = personDetail.getExtPersonWbUserId();
                    }
                    if (!ListUtil.isEmpty(extPersonWbUserId)) {
                        // Each id is wrapped in single quotes and any quote inside it is doubled,
                        // as SQL string literals require; for example O'Neil becomes 'O''Neil'.
                        // The result is spliced directly into an IN (...) list.
                        stringBuffer.append("'" + extPersonWbUserId.replace("'", "''") + "'");
                        stringBuffer.append(",");
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                // Drops the trailing comma, so 'a','b', becomes 'a','b'.
                clause = stringBuffer.substring(0, stringBuffer.length() - 1);
            }
            clauses.add(clause);
        } else {
            // Counts list positions, null entries included, and is reset when a chunk of 50 is
            // closed. For 120 persons, chunks close at indexes 49 and 99, and the last branch
            // closes the remaining 20 at index 119.
            int countInChunk = 0;
            for (int index = 0; index < list.size(); index++) {
                countInChunk++;
                PersonDetail personDetail2 = list.get(index);
                if (personDetail2 != null) {
                    extPersonWbUserId = personDetail2.wbUserId;
                    if (ListUtil.isEmpty(extPersonWbUserId) && personDetail2.isExtPerson()) {
                        extPersonWbUserId = personDetail2.getExtPersonWbUserId();
                    }
                    if (!ListUtil.isEmpty(extPersonWbUserId)) {
                        stringBuffer.append("'" + extPersonWbUserId.replace("'", "''") + "'");
                        stringBuffer.append(",");
                    }
                    // Below 50 in the current chunk, a chunk is only emitted when this is the
                    // final element of the list.
                    if (countInChunk < 50) {
                        if (index == list.size() - 1) {
                            if (stringBuffer.length() > 0) {
                                clause = stringBuffer.substring(0, stringBuffer.length() - 1);
                            }
                            clauses.add(clause);
                        }
                    } else {
                        // The 50th position closes the chunk. The buffer and counter then start
                        // fresh for the next one.
                        if (stringBuffer.length() > 0) {
                            clause = stringBuffer.substring(0, stringBuffer.length() - 1);
                        }
                        clauses.add(clause);
                        stringBuffer = new StringBuffer();
                        countInChunk = 0;
                    }
                }
            }
        }
        return clauses;
    }

    /**
     * Returns the first matching row from the chosen store. Any exception, including one raised
     * while mapping, is logged and gives null, and the cursor is always closed in finally.
     */
    private PersonDetail queryFirst(String selection, String[] selectionArgs, boolean ext) {
        Cursor cursor = null;
        try {
            cursor = getDatabase(ext, false).query("PersonCacheItem", null, selection, selectionArgs, null, null, null);
            cursor.moveToFirst();
            return cursorToDetail(cursor);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return null;
        } finally {
            ContextUtils.closeCursor(cursor);
        }
    }

    /**
     * Name of the row-id column, taken from the matching session. getSyncedIdsByName,
     * getSyncedIdsByPhone and getByIndex use it to select or match row ids rather than personIds.
     */
    private String getIdColumnName(boolean ext) {
        return ext ? DbManager.getInstance().getIdColumn() : DbHelper.getInstance().getIdColumn();
    }

    /**
     * Overwrites the row with this personDetail.id using the full column set from
     * buildContentValues. insertOrUpdateDetail uses it to refresh the external copy after
     * temporarily swapping the id.
     */
    private int updateRow(PersonDetail personDetail, boolean ext) {
        return getDatabase(ext, true).update("PersonCacheItem", buildContentValues(personDetail, false), "personId=?", new String[]{personDetail.id});
    }

    /**
     * Full column set for insert or update. The boolean argument is not read inside
     * buildContentValues, so updateRow produces the same values.
     */
    private ContentValues toContentValues(PersonDetail personDetail) {
        return buildContentValues(personDetail, true);
    }

    /**
     * Returns 0 both when the column is missing from the cursor and when the name is empty. This
     * lets one mapper serve projections that lack some columns, but a stored 0 and an absent
     * column look the same.
     */
    private int getIntColumn(Cursor cursor, String columnName) {
        int value = 0;
        if (TextUtils.isEmpty(columnName)) {
            return 0;
        }
        int columnIndex = cursor.getColumnIndex(columnName);
        if (-1 != columnIndex) {
            value = cursor.getInt(columnIndex);
        }
        return value;
    }

    /**
     * Writes personId back onto itself, so no stored data changes. The returned row count only
     * reports whether a row with this id exists (1) or not (0), and insertBatch uses that as an
     * existence check when keepExisting is set.
     */
    private int updatePersonId(PersonDetail personDetail, boolean ext) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("personId", StringUtils2.nullToEmpty(personDetail.id));
        return getDatabase(ext, true).update("PersonCacheItem", contentValues, "personId=?", new String[]{personDetail.id});
    }

    /**
     * pinyin, jobTitle, clientId, lastUseTime, work_status and workStatusJson are only put when
     * non-empty. On an update this keeps the value already stored instead of blanking it; the
     * other string fields are written as empty strings when null.
     */
    private ContentValues buildContentValues(PersonDetail personDetail, boolean z) {
        // '#' is the fallback bucket used when no A-Z initial can be derived.
        String sortLetter = "#";
        ContentValues contentValues = new ContentValues();
        contentValues.put("personId", StringUtils2.nullToEmpty(personDetail.id));
        contentValues.put("wbUserId", StringUtils2.nullToEmpty(personDetail.wbUserId));
        contentValues.put("name", StringUtils2.nullToEmpty(personDetail.name).trim());
        if (!StringUtils2.isEmpty(personDetail.pinyin)) {
            contentValues.put("pinyin", StringUtils2.nullToEmpty(personDetail.pinyin).trim());
        }
        contentValues.put("defaultPhone", StringUtils2.nullToEmpty(personDetail.defaultPhone));
        contentValues.put("department", StringUtils2.nullToEmpty(personDetail.department));
        if (!StringUtils2.isEmpty(personDetail.jobTitle)) {
            contentValues.put("jobTitle", StringUtils2.nullToEmpty(personDetail.jobTitle));
        }
        contentValues.put("photoId", StringUtils2.nullToEmpty(personDetail.photoId));
        contentValues.put("photoUrl", StringUtils2.nullToEmpty(personDetail.photoUrl));
        contentValues.put("hasOpened", Integer.valueOf(personDetail.hasOpened));
        if (!StringUtils2.isEmpty(personDetail.clientId)) {
            contentValues.put("clientId", personDetail.clientId);
        }
        contentValues.put("menu", StringUtils2.nullToEmpty(personDetail.menuStr));
        contentValues.put("note", StringUtils2.nullToEmpty(personDetail.note));
        contentValues.put("subscribe", Integer.valueOf(personDetail.subscribe));
        contentValues.put("reject", Integer.valueOf(personDetail.reject ? 1 : 0));
        contentValues.put("share", Integer.valueOf(personDetail.share));
        contentValues.put("extstatus", Integer.valueOf(personDetail.extstatus));
        contentValues.put("status", Integer.valueOf(personDetail.status));
        contentValues.put("fold", Integer.valueOf(personDetail.fold));
        contentValues.put("manager", Integer.valueOf(personDetail.manager));
        contentValues.put("reply", Integer.valueOf(personDetail.reply));
        contentValues.put("canUnsubscribe", Integer.valueOf(personDetail.canUnsubscribe));
        contentValues.put("i18nNames", StringUtils2.nullToEmpty(personDetail.i18nNames));
        contentValues.put("activeTime", personDetail.activeTime);
        contentValues.put("greeted", Integer.valueOf(personDetail.greeted));
        contentValues.put("oid", personDetail.oid);
        contentValues.put("eid", personDetail.eid);
        contentValues.put("gender", Integer.valueOf(personDetail.gender));
        contentValues.put("friendRemarks", personDetail.friendRemarks);
        if (!StringUtils2.isEmpty(personDetail.lastUseTime)) {
            contentValues.put("lastUseTime", personDetail.lastUseTime);
        }
        contentValues.put("remindRegisterTime", personDetail.remindRegisterTime);
        contentValues.put("remark_name", personDetail.remark_name);
        contentValues.put("remark_companyname", personDetail.remark_companyname);
        contentValues.put("remark", personDetail.remark);
        contentValues.put("company", personDetail.company);
        if (!TextUtils.isEmpty(personDetail.workStatus)) {
            contentValues.put("work_status", personDetail.workStatus);
        }
        if (!TextUtils.isEmpty(personDetail.workStatusJson)) {
            contentValues.put("workStatusJson", personDetail.workStatusJson);
        }
        // With stored pinyin, the sort letter is its first character upper-cased: "zhang san"
        // gives Z, and "3li" stays #. In this branch only the row gets the letter;
        // personDetail.sortLetter is not changed.
        if (!TextUtils.isEmpty(personDetail.pinyin)) {
            String initial = personDetail.pinyin.substring(0, 1).toUpperCase();
            if (initial.matches("[A-Z]")) {
                sortLetter = initial;
            }
        } else if (!StringUtils2.isBlank(personDetail.name)) {
            personDetail.pinyin = PinyinUtils.getPinyin(personDetail.name);
            contentValues.put("pinyin", StringUtils2.nullToEmpty(personDetail.pinyin).trim());
            String initial = personDetail.pinyin.substring(0, 1).toUpperCase();
            if (initial.matches("[A-Z]")) {
                personDetail.sortLetter = initial;
                sortLetter = initial;
            }
        }
        contentValues.put("sortLetter", sortLetter);
        // sortLetterSort stores "Z#" for the # bucket so that ascending order puts it after Z ("Z"
        // < "Z#"), while real letters sort as themselves.
        contentValues.put("sortLetterSort", sortLetter.equals("#") ? "Z#" : sortLetter);
        return contentValues;
    }

    /**
     * First person whose defaultPhone equals phone exactly, from the chosen store. Errors give
     * null.
     */
    private PersonDetail queryByDefaultPhone(boolean ext, String phone) {
        Cursor cursor = null;
        try {
            cursor = getDatabase(ext, false).query("PersonCacheItem", null, "defaultPhone=?", new String[]{phone}, null, null, null);
            cursor.moveToFirst();
            return cursorToDetail(cursor);
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return null;
        } finally {
            ContextUtils.closeCursor(cursor);
        }
    }

    /**
     * The unique index on personId makes personId a key. It is what lets bulkWrite's replace mode
     * swap whole rows by personId, and a second insert with the same personId is rejected. Failure
     * to create it is only logged.
     */
    public static void createPersonIdIndex(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE UNIQUE INDEX if not exists PersonCacheItem_PID ON " + "PersonCacheItem" + "(" + "personId" + ");");
        } catch (Exception e) {
            LogUtil.info("DB_Operate_Utils", "创建索引失败" + e.getMessage());
        }
    }

    /**
     * ext selects DbManager and otherwise DbHelper. The writable flag is not consulted, so reads
     * and writes to a store share one session.
     */
    private DbSession getDatabase(boolean ext, boolean writable) {
        return ext ? DbManager.getInstance() : DbHelper.getInstance();
    }

    /**
     * Double-checked lazy initialisation under the class lock.
     */
    public static PersonCacheDao2 getInstance() {
        if (instance == null) {
            synchronized (PersonCacheDao2.class) {
                if (instance == null) {
                    instance = new PersonCacheDao2();
                }
            }
        }
        return instance;
    }

    /**
     * A positive RuntimeState.personCount is returned without querying, so the count is computed
     * at most once until that field is reset to 0 or below. The query counts rows that are not
     * EXT_ or XT_ prefixed, have status >= 0 and were written by bulkWrite (sychFlag=1).
     */
    private int countSynced() {
        if (RuntimeState.personCount > 0) {
            return RuntimeState.personCount;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(false, false).rawQuery("select count(*) from PersonCacheItem p where p.personId not like 'EXT_%' and p.personId not like 'XT_%' and p.status>=0 and p.sychFlag=1", null);
            // An empty or null cursor yields 0 and leaves the cached count untouched, so the next
            // call queries again.
            if (cursor == null || !cursor.moveToFirst()) {
                return 0;
            }
            RuntimeState.personCount = cursor.getInt(0);
            return RuntimeState.personCount;
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return 0;
        } finally {
            ContextUtils.closeCursor(cursor);
        }
    }

    /**
     * Writes into the external store (ext true) in update-then-insert mode. Null or empty input is
     * a no-op.
     */
    public void bulkUpdateAll(List<ContentValues> list) {
        if (list != null && list.size() != 0) {
            try {
                bulkUpdate(list, true, true);
            } catch (Exception e) {
                LogUtil.error("bulkUpdateALL-->PersonDetail", e.getMessage());
            }
        }
    }

    /**
     * The store is chosen by the id's suffix, and a null id goes to the internal store. No row is
     * inserted when none matches.
     */
    public void updateLastUseTime(String personId, String lastUseTime) {
        getDatabase(personId != null && personId.endsWith(ConfigHelper.EXT_ID_SUFFIX), true).execSQL("update PersonCacheItem set lastUseTime=? where personId=?", new Object[]{lastUseTime, personId});
    }

    @Deprecated
    public void updateWorkStatuses(List<PersonStatusInfo> list) {
        // All rows go in one transaction. Any exception is swallowed, so endTransaction runs
        // without setTransactionSuccessful and the whole batch rolls back.
        if (list != null && list.size() > 0) {
            DbSession database = getDatabase(false, true);
            try {
                database.beginTransaction();
                for (PersonStatusInfo personStatusInfo : list) {
                    // Keeps the signed-in user's in-memory work status in step with the cache row.
                    if (TextUtils.equals(personStatusInfo.personId, Me.get().id)) {
                        Me.get().setWorkStatus(personStatusInfo.status);
                    }
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("personId", personStatusInfo.personId);
                    contentValues.put("work_status", personStatusInfo.status);
                    // An upsert with only personId and work_status. When the update touches no
                    // row, a new row is inserted whose other columns get the schema defaults or
                    // null.
                    if (database.update("PersonCacheItem", contentValues, "personId = ?", new String[]{personStatusInfo.personId}) == 0) {
                        database.insert("PersonCacheItem", null, contentValues);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                database.endTransaction();
            }
        }
    }

    /**
     * selection must contain exactly one ? placeholder because a single argument is bound. The
     * internal store is always used, and an empty list (never null) is returned on no match or
     * error.
     */
    public List<PersonDetail> queryByWhere(String selection, String selectionArg) {
        Cursor cursor = null;
        List<PersonDetail> persons = new LinkedList<>();
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", null, selection, new String[]{selectionArg}, null, null, null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                persons.add(cursorToDetail(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", "getByPerson:" + e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    /**
     * Maps row ids to personIds through the in-memory Cache. Ids with no cached person are
     * skipped, and null or empty input gives null.
     */
    public List<String> getPersonIds(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<String> personIds = new ArrayList<>();
        for (Integer integer : list) {
            PersonDetail personFromCache = Cache.getPersonFromCache(integer);
            if (personFromCache != null) {
                personIds.add(personFromCache.id);
            }
        }
        return personIds;
    }

    /**
     * Runs one query per oid and keeps only the first matching row. Oids with no row or a failing
     * query are skipped, so the result can be shorter than the input but stays in input order.
     */
    public LinkedList<PersonDetail> queryByOids(List<String> list) {
        if (list == null) {
            return null;
        }
        LinkedList<PersonDetail> persons = new LinkedList<>();
        for (int i = 0; i < list.size(); i++) {
            Cursor cursor = null;
            try {
                cursor = getDatabase(false, false).query("PersonCacheItem", null, "oid=?", new String[]{list.get(i)}, null, null, null);
                cursor.moveToFirst();
                if (cursor.getCount() > 0) {
                    PersonDetail personDetail = cursorToDetail(cursor);
                    persons.add(personDetail);
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                LogUtil.verbose("PersonCacheItem", "getByPerson:" + e.getMessage(), e);
            } finally {
                ContextUtils.closeCursor(cursor);
            }
        }
        return persons;
    }

    /**
     * phones is concatenated into the IN list unchanged, so callers must pass an already quoted,
     * comma-separated list such as '138...','139...'. personId only selects the store and must be
     * non-null, because endsWith runs before the try block.
     */
    public List<PersonDetail> queryByDefaultPhones(String personId, String phones) {
        List<PersonDetail> persons = new ArrayList<>();
        String selection = "defaultPhone in (" + phones + ")";
        Cursor cursor = null;
        try {
            cursor = getDatabase(personId.endsWith(ConfigHelper.EXT_ID_SUFFIX), false).query("PersonCacheItem", null, selection, null, null, null, null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                persons.add(cursorToDetail(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    @Deprecated
    public LinkedList<PersonDetail> getPersonsByIds(List<String> list) {
        LinkedList<PersonDetail> persons = new LinkedList<>();
        for (String personId : list) {
            PersonDetail personDetail = getByPersonId(personId);
            if (personDetail != null) {
                persons.add(personDetail);
            }
        }
        return persons;
    }

    /**
     * Deletes in chunks of 50 ids, always from the external store. 120 ids give sublists [0,50),
     * [50,100) and [100,120). Any exception is swallowed, so chunks after a failure are not
     * attempted.
     */
    public void deleteBatch(List<String> list) {
        try {
            if (list != null && list.size() > 0) {
                if (list.size() <= 50) {
                    deleteByIds(list, true);
                    return;
                }
                int i = 0;
                while (i < list.size()) {
                    int end = i + 50;
                    deleteByIds(list.subList(i, end > list.size() ? list.size() : end), true);
                    i = end;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty ids are dropped, and the rest are split by suffix into external and internal lists,
     * each loaded through queryByIdsActive without the active filter. The result holds internal
     * persons first and then external ones, in database order, not input order.
     */
    public List<PersonDetail> queryByIdsSplit(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<PersonDetail> result = new ArrayList<>();
        List<String> extIds = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                if (list.get(i).endsWith(ConfigHelper.EXT_ID_SUFFIX)) {
                    extIds.add(list.get(i));
                } else {
                    ids.add(list.get(i));
                }
            }
        }
        List<PersonDetail> extPersons = queryByIdsActive(extIds, true, false);
        List<PersonDetail> persons = queryByIdsActive(ids, false, false);
        if (persons != null) {
            result.addAll(persons);
        }
        if (extPersons != null) {
            result.addAll(extPersons);
        }
        return result;
    }

    /**
     * Update only: it returns the number of rows changed, and 0 means no row with this personId
     * exists in that store. insertBatch relies on that 0 to decide what to insert.
     */
    public int updateDetail(PersonDetail personDetail, boolean ext) {
        ContentValues toContentValues = toContentValues(personDetail);
        return getDatabase(ext, true).update("PersonCacheItem", toContentValues, "personId=?", new String[]{personDetail.id});
    }

    /**
     * In external groups, an id that Me.isCurrentMe recognises is replaced with Me.get().id before
     * lookup. Ids with no cached row add a null entry, so the result always has the same length as
     * list.
     */
    public LinkedList<PersonDetail> getGroupMembers(Group group, List<String> list) {
        LinkedList<PersonDetail> members = new LinkedList<>();
        for (String personId : list) {
            if (Me.get().isCurrentMe(personId) && group.isExtGroup()) {
                personId = Me.get().id;
            }
            members.add(getByPersonId(personId));
        }
        return members;
    }

    /**
     * Only works for an external group. Each member that is not yet an external person gets its id
     * rewritten in place to its external id, which mutates the caller's objects. Members with a
     * blank external id are skipped, and members already external are not saved here at all.
     */
    public void insertExtGroupMembers(List<PersonDetail> list, Group group) {
        if (group != null && group.isExtGroup() && list != null) {
            List<PersonDetail> extMembers = new ArrayList<>();
            for (PersonDetail personDetail : list) {
                if (!personDetail.isExtPerson()) {
                    personDetail.id = personDetail.getPersonExtId(personDetail);
                    if (!StringUtils2.isBlank(personDetail.id)) {
                        extMembers.add(personDetail);
                    }
                }
            }
            insertOrUpdate(extMembers);
        }
    }

    /**
     * Three modes, all in one transaction. With updateExisting and replace, REPLACE swaps the
     * whole row through the unique personId index, and columns absent from the values take their
     * defaults. With updateExisting alone, it updates by personId and inserts only when nothing
     * changed. Without updateExisting, every row is a plain insert.
     */
    public void bulkWrite(List<ContentValues> list, boolean updateExisting, boolean ext, boolean replace) {
        if (list != null && list.size() != 0) {
            long currentTimeMillis = System.currentTimeMillis();
            DbSession database = getDatabase(ext, true);
            try {
                String personId;
                database.beginTransaction();
                for (ContentValues contentValues : list) {
                    // Marks every written row as synced by putting sychFlag into the caller's
                    // ContentValues. countSynced, getSortLetters and the getSyncedIds queries only
                    // count or return rows with this flag.
                    contentValues.put("sychFlag", Integer.valueOf(1));
                    personId = contentValues.getAsString("personId");
                    if (updateExisting) {
                        if (replace) {
                            database.replace("PersonCacheItem", null, contentValues);
                            continue;
                        }
                        // Only insert when no existing row was updated
                        if (database.update("PersonCacheItem", contentValues, "personId=?", new String[]{personId}) != 0) {
                            continue;
                        }
                    }
                    database.insert("PersonCacheItem", null, contentValues);
                }
                database.setTransactionSuccessful();
                LogUtil.verbose("XTPersonDataHelper", "bulkUpdateALL == " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
            } catch (Exception e) {
                LogUtil.error("bulkUpdateALL-->PersonDetail", e.getMessage());
            } finally {
                // The transaction is ended and the update event is posted even when the batch
                // failed and was rolled back, so listeners also refresh after a failed write.
                database.endTransaction();
                EventBusProvider.postOnMainThread(new PersonCacheUpdatedEvent());
            }
        }
    }

    /**
     * Total number of rows in the chosen store, with no filter. Any error gives 0.
     */
    public int countAll(boolean ext) {
        DbSession database = getDatabase(ext, false);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT count(*) AS rows FROM PersonCacheItem", null);
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("rows"));
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
            return 0;
        } finally {
            ContextUtils.closeCursor(cursor);
        }
    }

    /**
     * Concatenates the distinct sortLetter values in sortLetterSort order. Rows in buckets A, C
     * and # give "AC#", because # is stored with sortLetterSort "Z#". The external branch keeps
     * extstatus=1 rows. The internal branch keeps synced rows with the low status bit set and no
     * EXT_ or XT_ prefix, and excludes one fixed personId.
     */
    public String getSortLetters(boolean ext) {
        StringBuilder letters = new StringBuilder();
        Cursor cursor = null;
        try {
            cursor = ext ? getDatabase(true, false).rawQuery("select sortLetter from PersonCacheItem where extstatus is not null and extstatus =1 group by sortLetter order by sortLetterSort asc", null) : getDatabase(false, false).rawQuery("select sortLetter from PersonCacheItem where personId != 'XT-10000' and ((status)&1)==1 and sychFlag=1 and personId not like 'EXT_%' and personId not like 'XT_%' group by sortLetter order by sortLetterSort asc", null);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; i++) {
                    String string = cursor.getString(cursor.getColumnIndex("sortLetter"));
                    if (!TextUtils.isEmpty(string)) {
                        letters.append(string);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return letters.toString();
    }

    /**
     * The String counterpart of getIntColumn: a missing column or an empty name gives null.
     */
    public String getStringColumn(Cursor cursor, String columnName) {
        String value = null;
        if (TextUtils.isEmpty(columnName)) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(columnName);
        if (-1 != columnIndex) {
            value = cursor.getString(columnIndex);
        }
        return value;
    }

    /**
     * Runs in two phases. It first tries to update each person outside any transaction, then
     * inserts the rows that matched nothing inside one transaction. Null entries are skipped.
     * Exceptions are swallowed, and the update event is posted afterwards either way.
     */
    public void insertBatch(List<PersonDetail> list, boolean keepExisting, boolean ext) {
        if (list != null && !list.isEmpty()) {
            List<ContentValues> rowsToInsert = new ArrayList<>();
            DbSession database = getDatabase(ext, true);
            try {
                for (PersonDetail personDetail : list) {
                    // Rows that could not be updated are collected for insertion
                    if (!(personDetail == null || (keepExisting ? updatePersonId(personDetail, ext) : updateDetail(personDetail, ext)) != 0)) {
                        if (keepExisting) {
                            // New persons in keepExisting mode get photoUrl rebuilt from their
                            // wbUserId before conversion. This also overwrites the field on the
                            // caller's object.
                            personDetail.photoUrl = ConfigHelper.getPhotoLoadUrl(personDetail.wbUserId);
                        }
                        rowsToInsert.add(toContentValues(personDetail));
                    }
                }
                database.beginTransaction();
                for (ContentValues contentValues : rowsToInsert) {
                    database.insert("PersonCacheItem", null, contentValues);
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                // endTransaction is wrapped in its own try because it also runs when an exception
                // struck before beginTransaction was reached.
                try {
                    database.endTransaction();
                } catch (Exception e) {
                }
            }
            EventBusProvider.postOnMainThread(new PersonCacheUpdatedEvent());
        }
    }

    /**
     * Update-then-insert, or insert-only when updateExisting is false. It never uses REPLACE.
     */
    public void bulkUpdate(List<ContentValues> list, boolean updateExisting, boolean ext) {
        bulkWrite(list, updateExisting, ext, false);
    }

    /**
     * Spaces are removed from the keyword and compared against pinyin with its spaces removed.
     * "zhang s" becomes "zhangs", which matches stored "zhang san" as "zhangsan". Only
     * external-store rows where isExtFriend holds are kept. No rows gives null, and a null keyword
     * throws.
     */
    public List<PersonDetail> searchByPhoneOrPinyin(String keyword) {
        String compactKeyword = keyword.replace(" ", "");
        Cursor cursor = null;
        List<PersonDetail> persons = null;
        try {
            cursor = getDatabase(true, false).query("PersonCacheItem", null, "defaultPhone like ? or trim(replace(pinyin,' ','')) like ?", new String[]{"%" + compactKeyword + "%", "%" + compactKeyword + "%"}, null, null, "pinyin asc");
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                persons = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail person = cursorToDetail(cursor);
                    if (person.isExtFriend()) {
                        persons.add(person);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    /**
     * Substring match on name in the external store, keeping only persons for whom isExtFriend
     * holds. Spaces are stripped from the keyword only, not from the stored name. Empty input or
     * no rows gives null.
     */
    public List<PersonDetail> searchFriendsByName(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        String compactKeyword = keyword.replace(" ", "");
        Cursor cursor = null;
        List<PersonDetail> persons = null;
        try {
            cursor = getDatabase(true, false).query("PersonCacheItem", null, "name like ?", new String[]{"%" + compactKeyword + "%"}, null, null, "pinyin asc");
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                persons = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail person = cursorToDetail(cursor);
                    if (person.isExtFriend()) {
                        persons.add(person);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    /**
     * Same name search against the internal store, excluding the row whose id equals the signed-in
     * user's id.
     */
    public List<PersonDetail> searchByNameExcludeMe(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        String compactKeyword = keyword.replace(" ", "");
        Cursor cursor = null;
        List<PersonDetail> persons = null;
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", null, "name like ?", new String[]{"%" + compactKeyword + "%"}, null, null, "pinyin asc");
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                persons = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail person = cursorToDetail(cursor);
                    if (!TextUtils.equals(person.id, Me.get().id)) {
                        persons.add(person);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    /**
     * Internal-store counterpart of searchByPhoneOrPinyin. It drops the signed-in user instead of
     * filtering on isExtFriend, and a null keyword throws.
     */
    public List<PersonDetail> searchByPhoneOrPinyinExcludeMe(String keyword) {
        String compactKeyword = keyword.replace(" ", "");
        Cursor cursor = null;
        List<PersonDetail> persons = null;
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", null, "defaultPhone like ? or trim(replace(pinyin,' ','')) like ?", new String[]{"%" + compactKeyword + "%", "%" + compactKeyword + "%"}, null, null, "pinyin asc");
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                persons = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail person = cursorToDetail(cursor);
                    if (!TextUtils.equals(person.id, Me.get().id)) {
                        persons.add(person);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    /**
     * Exact name match in the internal store. When several persons share the name, the first row
     * returned wins. No match or error gives null.
     */
    public String getIdByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String personId = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", new String[]{"personId"}, "name=?", new String[]{name}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                personId = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return personId;
    }

    /**
     * Internal store only. Use queryByWbUserId to reach the external store.
     */
    public PersonDetail getByWbUserId(String wbUserId) {
        return queryByWbUserId(false, wbUserId);
    }

    /**
     * The store is chosen by the id's suffix. The returned name has been passed through
     * TextFilterUtils.filterText, so it can differ from the stored value. No row or an error gives
     * null.
     */
    public PersonDetail getByPersonId(String personId) {
        PersonDetail personDetail = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(personId != null && personId.endsWith(ConfigHelper.EXT_ID_SUFFIX), false).query("PersonCacheItem", null, "personId=?", new String[]{personId}, null, null, null);
            if (cursor.moveToFirst()) {
                personDetail = cursorToDetail(cursor);
                personDetail.name = TextFilterUtils.filterText(personDetail.name);
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return personDetail;
    }

    /**
     * Like getByPersonId, but the store is chosen by the oid's suffix and the name is returned
     * unfiltered.
     */
    public PersonDetail getByOid(String oid) {
        PersonDetail personDetail = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(oid != null && oid.endsWith(ConfigHelper.EXT_ID_SUFFIX), false).query("PersonCacheItem", null, "oid=?", new String[]{oid}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                personDetail = cursorToDetail(cursor);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return personDetail;
    }

    /**
     * Returns row ids, not personIds, for synced persons with the low status bit set and no XT- or
     * EXT_ prefix, whose name contains name, sorted by name. An error returns whatever was
     * collected before it, possibly an empty list.
     */
    public List<Integer> getSyncedIdsByName(String name) {
        Cursor cursor = null;
        List<Integer> ids = new LinkedList<>();
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", new String[]{getIdColumnName(false)}, "sychFlag=1 and (status&1)==1 and personId not like 'XT-%' and personId not like 'EXT_%' and name like ?", new String[]{"%" + name + "%"}, null, null, "name asc");
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                ids.add(Integer.valueOf(cursor.getInt(0)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return ids;
    }

    /**
     * Loads persons by personId in chunks of 200; with activeOnly only activated persons are returned.
     */
    public List<PersonDetail> queryByIdsActive(List<String> list, boolean ext, boolean activeOnly) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<PersonDetail> persons = new LinkedList<>();
        int size = list.size();
        int ceil = (int) Math.ceil(((double) size) * 1.0d / ((double) 200));
        for (int chunk = 0; chunk < ceil; chunk++) {
            int start = chunk * 200;
            int end;
            if (chunk == ceil - 1) {
                int remainder = size % 200;
                if (remainder == 0) {
                    remainder = 200;
                }
                end = remainder + start;
            } else {
                end = (chunk + 1) * 200;
            }
            // The sublist is copied so the argument array is built from a list that does not
            // depend on the caller's list.
            List<String> chunkIds = new ArrayList<>(list.subList(start, end));
            StringBuilder placeholders = new StringBuilder("(");
            String[] args = new String[chunkIds.size()];
            for (int i = 0; i < chunkIds.size(); i++) {
                placeholders.append("?,");
                args[i] = chunkIds.get(i);
            }
            // Removes the trailing comma, turning "(?,?," into "(?,?" before the closing
            // parenthesis is added.
            placeholders.deleteCharAt(placeholders.length() - 1);
            placeholders.append(")");
            Cursor cursor = null;
            // Each chunk has its own try, so a failing chunk is logged and skipped while the
            // others still add their persons.
            try {
                DbSession database = ext ? DbManager.getInstance() : DbHelper.getInstance();
                cursor = database.rawQuery("select * from PersonCacheItem where personId in " + placeholders.toString(), args);
                while (cursor.moveToNext()) {
                    PersonDetail person = getInstance().cursorToDetail(cursor);
                    if (activeOnly) {
                        if (person != null && person.isAcitived()) {
                            persons.add(person);
                        }
                    } else if (person != null) {
                        persons.add(person);
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                ContextUtils.closeCursor(cursor);
            }
        }
        return persons;
    }

    /**
     * Newest first by lastUseTime compared as text. This matches time order because touchLastUse
     * writes yyyy-MM-dd HH:mm:ss. The limit applies before the isExtFriend filter, so fewer than
     * limit persons can come back, and no rows gives null.
     */
    public List<PersonDetail> getRecentExtFriends(int limit) {
        Cursor cursor = null;
        List<PersonDetail> friends = null;
        try {
            cursor = getDatabase(true, false).query("PersonCacheItem", null, "lastUseTime is not null", null, null, null, "lastUseTime DESC limit " + String.valueOf(limit));
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                friends = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail person = cursorToDetail(cursor);
                    if (person.isExtFriend()) {
                        friends.add(person);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return friends;
    }

    /**
     * Row ids of synced persons with the low status bit set whose defaultPhone contains phone. The
     * result comes back in database order.
     */
    public List<Integer> getSyncedIdsByPhone(String phone) {
        Cursor cursor = null;
        List<Integer> ids = new LinkedList<>();
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", new String[]{getIdColumnName(false)}, "sychFlag=1 and (status&1)==1 and defaultPhone like ?", new String[]{"%" + phone + "%"}, null, null, null);
            cursor.moveToFirst();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                ids.add(Integer.valueOf(cursor.getInt(0)));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return ids;
    }

    /**
     * Matches the store's row-id column, which is distinct from personId. No row gives null.
     */
    public PersonDetail getByIndex(int rowId) {
        PersonDetail personDetail = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(false, false).query("PersonCacheItem", null, getIdColumnName(false) + "=?", new String[]{"" + rowId}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                personDetail = cursorToDetail(cursor);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return personDetail;
    }

    /**
     * Locale.US keeps the digits ASCII, and the zero-padded year-to-second layout makes text order
     * equal time order, which getRecentExtFriends relies on.
     */
    public void touchLastUse(String personId) {
        updateLastUseTime(personId, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    /**
     * Persons with the low status bit set, most recently active first. It returns null only when
     * the query itself throws before the list is created.
     */
    public List<PersonDetail> getActiveTop(int limit) {
        Cursor cursor = null;
        List<PersonDetail> persons = null;
        try {
            cursor = getDatabase(false, false).rawQuery("select * from PersonCacheItem where status & 1=1 order by activeTime desc limit " + limit, null);
            cursor.moveToFirst();
            persons = new LinkedList<>();
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                persons.add(cursorToDetail(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", "getByPerson:" + e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return persons;
    }

    public boolean isCountBelow(int min) {
        // Stores the count again. countSynced has already cached any positive value, so only a
        // zero count is recomputed on the next call.
        RuntimeState.personCount = countSynced();
        return RuntimeState.personCount < min;
    }

    /** Persons with these wbUserIds, from the external-person store when ext is set. */
    public List<PersonDetail> getPersonsByWbUserIds(List<String> wbUserIds, boolean ext) {
        return queryByWbUserIds(wbUserIds, ext, false);
    }

    /**
     * Loads persons by wbUserId in chunks of 200; with activeOnly only activated persons are returned.
     */
    public List<PersonDetail> queryByWbUserIds(List<String> list, boolean ext, boolean activeOnly) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<PersonDetail> persons = new LinkedList<>();
        int size = list.size();
        int ceil = (int) Math.ceil(((double) size) * 1.0d / ((double) 200));
        for (int chunk = 0; chunk < ceil; chunk++) {
            int start = chunk * 200;
            int end;
            if (chunk == ceil - 1) {
                int remainder = size % 200;
                if (remainder == 0) {
                    remainder = 200;
                }
                end = remainder + start;
            } else {
                end = (chunk + 1) * 200;
            }
            List<String> chunkIds = new ArrayList<>(list.subList(start, end));
            StringBuilder placeholders = new StringBuilder("(");
            String[] args = new String[chunkIds.size()];
            for (int i = 0; i < chunkIds.size(); i++) {
                placeholders.append("?,");
                args[i] = chunkIds.get(i);
            }
            placeholders.deleteCharAt(placeholders.length() - 1);
            placeholders.append(")");
            Cursor cursor = null;
            try {
                DbSession database = ext ? DbManager.getInstance() : DbHelper.getInstance();
                cursor = database.rawQuery("select * from PersonCacheItem where wbUserId in " + placeholders.toString(), args);
                while (cursor.moveToNext()) {
                    PersonDetail person = getInstance().cursorToDetail(cursor);
                    if (activeOnly) {
                        if (person != null && person.isAcitived()) {
                            persons.add(person);
                        }
                    } else if (person != null) {
                        persons.add(person);
                    }
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            } finally {
                ContextUtils.closeCursor(cursor);
            }
        }
        return persons;
    }

    /**
     * Always asks insertOrUpdateDetail to refresh the external copy too.
     */
    public void saveDetail(PersonDetail personDetail) {
        insertOrUpdateDetail(personDetail, true);
    }

    /**
     * Builds its own values rather than calling buildContentValues. workStatusJson is always
     * written, even when null, and work_status is never written. It then updates by personId in
     * the store chosen by the id suffix, and inserts when no row changed.
     */
    public void insertOrUpdateDetail(PersonDetail personDetail, boolean updateExtCopy) {
        try {
            String originalId = personDetail.id;
            ContentValues contentValues = new ContentValues();
            contentValues.put("personId", StringUtils2.nullToEmpty(personDetail.id));
            contentValues.put("wbUserId", StringUtils2.nullToEmpty(personDetail.wbUserId));
            contentValues.put("name", StringUtils2.nullToEmpty(personDetail.name).trim());
            if (!StringUtils2.isEmpty(personDetail.pinyin)) {
                contentValues.put("pinyin", StringUtils2.nullToEmpty(personDetail.pinyin).trim());
            }
            contentValues.put("defaultPhone", StringUtils2.nullToEmpty(personDetail.defaultPhone));
            contentValues.put("department", StringUtils2.nullToEmpty(personDetail.department));
            if (!StringUtils2.isEmpty(personDetail.jobTitle)) {
                contentValues.put("jobTitle", StringUtils2.nullToEmpty(personDetail.jobTitle));
            }
            contentValues.put("photoId", StringUtils2.nullToEmpty(personDetail.photoId));
            contentValues.put("photoUrl", StringUtils2.nullToEmpty(personDetail.photoUrl));
            contentValues.put("hasOpened", Integer.valueOf(personDetail.hasOpened));
            contentValues.put("status", Integer.valueOf(personDetail.status));
            if (!StringUtils2.isEmpty(personDetail.clientId)) {
                contentValues.put("clientId", personDetail.clientId);
            }
            contentValues.put("menu", StringUtils2.nullToEmpty(personDetail.menuStr));
            contentValues.put("note", StringUtils2.nullToEmpty(personDetail.note));
            contentValues.put("subscribe", Integer.valueOf(personDetail.subscribe));
            contentValues.put("reject", Integer.valueOf(personDetail.reject ? 1 : 0));
            contentValues.put("share", Integer.valueOf(personDetail.share));
            contentValues.put("extstatus", Integer.valueOf(personDetail.extstatus));
            contentValues.put("fold", Integer.valueOf(personDetail.fold));
            contentValues.put("manager", Integer.valueOf(personDetail.manager));
            contentValues.put("reply", Integer.valueOf(personDetail.reply));
            contentValues.put("canUnsubscribe", Integer.valueOf(personDetail.canUnsubscribe));
            contentValues.put("i18nNames", StringUtils2.nullToEmpty(personDetail.i18nNames));
            contentValues.put("activeTime", personDetail.activeTime);
            contentValues.put("greeted", Integer.valueOf(personDetail.greeted));
            contentValues.put("oid", personDetail.oid);
            contentValues.put("eid", personDetail.eid);
            contentValues.put("gender", Integer.valueOf(personDetail.gender));
            contentValues.put("friendRemarks", personDetail.friendRemarks);
            contentValues.put("remindRegisterTime", personDetail.remindRegisterTime);
            contentValues.put("remark_name", personDetail.remark_name);
            contentValues.put("remark_companyname", personDetail.remark_companyname);
            contentValues.put("remark", personDetail.remark);
            contentValues.put("company", personDetail.company);
            contentValues.put("workStatusJson", personDetail.workStatusJson);
            if (!StringUtils2.isEmpty(personDetail.lastUseTime)) {
                contentValues.put("lastUseTime", personDetail.lastUseTime);
            }
            // The # bucket is written first and overwritten only when an A-Z initial is found. For
            // example, pinyin "li si" gives sortLetter L and sortLetterSort L.
            contentValues.put("sortLetter", "#");
            contentValues.put("sortLetterSort", "Z#");
            String upperCase;
            if (!TextUtils.isEmpty(personDetail.pinyin)) {
                upperCase = personDetail.pinyin.substring(0, 1).toUpperCase();
                if (upperCase.matches("[A-Z]")) {
                    contentValues.put("sortLetter", upperCase);
                    contentValues.put("sortLetterSort", upperCase);
                }
            } else if (!StringUtils2.isBlank(personDetail.name)) {
                // Missing pinyin is generated from the name, stored, and written back to the
                // caller's object together with sortLetter.
                upperCase = PinyinUtils.getPinyin(personDetail.name);
                personDetail.pinyin = upperCase;
                contentValues.put("pinyin", upperCase);
                upperCase = upperCase.substring(0, 1).toUpperCase();
                if (upperCase.matches("[A-Z]")) {
                    personDetail.sortLetter = upperCase;
                    contentValues.put("sortLetter", upperCase);
                    contentValues.put("sortLetterSort", upperCase);
                }
            }
            boolean ext = personDetail.id != null && personDetail.id.endsWith(ConfigHelper.EXT_ID_SUFFIX);
            if (getDatabase(ext, true).update("PersonCacheItem", contentValues, "personId=?", new String[]{personDetail.id}) == 0) {
                contentValues.put("personId", personDetail.id);
                getDatabase(ext, true).insert("PersonCacheItem", "", contentValues);
            } else if (updateExtCopy && personDetail.id != null && !personDetail.id.endsWith(ConfigHelper.EXT_ID_SUFFIX)) {
                // Also update the external copy of this person
                personDetail.id = Me.getExtId(personDetail.wbUserId);
                if (!TextUtils.isEmpty(personDetail.id)) {
                    updateRow(personDetail, true);
                }
            }
            // Restores the caller's id after the temporary swap above. This only happens when no
            // exception was raised before it.
            personDetail.id = originalId;
        } catch (Exception e) {
            LogUtil.error("insertOrUpdate-->PersonDetail", "" + e.getMessage());
        }
    }

    /**
     * True only when a person with exactly this phone exists in the chosen store and has extstatus
     * 1.
     */
    public boolean isExtByDefaultPhone(boolean ext, String phone) {
        PersonDetail person = queryByDefaultPhone(ext, phone);
        if (person == null || person.extstatus != 1) {
            return false;
        }
        return true;
    }

    /**
     * Unlike getByPersonId, the caller picks the store and the name is returned unfiltered.
     */
    public PersonDetail getByPersonIdCached(String personId, boolean ext) {
        return queryFirst("personId=?", new String[]{personId}, ext);
    }

    /**
     * First row whose wbUserId matches, from the chosen store. No row or an error gives null.
     */
    public PersonDetail queryByWbUserId(boolean ext, String wbUserId) {
        PersonDetail personDetail = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase(ext, false).query("PersonCacheItem", null, "wbUserId=?", new String[]{wbUserId}, null, null, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                personDetail = cursorToDetail(cursor);
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LogUtil.verbose("PersonCacheItem", e.getMessage(), e);
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return personDetail;
    }

    public void updateSubscribe(PersonDetail personDetail) {
        // Always writes to the internal store. Nothing is inserted if the person has no row.
        getDatabase(false, true).execSQL("update PersonCacheItem set subscribe=? where personId=?", new Object[]{Integer.valueOf(personDetail.subscribe), personDetail.id});
    }

    public void updateReject(PersonDetail personDetail) {
        // Stores reject as 1 or 0, the same encoding cursorToDetail reads back with == 1.
        getDatabase(false, true).execSQL("update PersonCacheItem set reject=? where personId=?", new Object[]{Integer.valueOf(personDetail.reject ? 1 : 0), personDetail.id});
    }

    /**
     * Does not touch PersonCacheItem. For every group with groupType 1, it records the first
     * participant's id with the group's lastMsgSendTime as lastUseTime, and hands the rows to
     * RecentContactCacheItem. The boolean parameter is not read.
     */
    public void updateRecentContacts(List<Group> list, boolean z) {
        if (list != null && !list.isEmpty()) {
            List<ContentValues> rows = new ArrayList<>();
            for (Group group : list) {
                if (group.groupType == 1) {
                    ContentValues contentValues = new ContentValues();
                    // Uses the group's own participant id list when present, and otherwise loads
                    // participants from GroupCacheItem. Groups that still yield no usable id are
                    // skipped.
                    if (group.paticipantIds != null && !group.paticipantIds.isEmpty()) {
                        contentValues.put("personId", group.paticipantIds.get(0));
                    } else {
                        if (group == null || TextUtils.isEmpty(group.groupId)) {
                            continue;
                        }
                        List<PersonDetail> participants = GroupCacheItem.loadPaticipant(group.groupId);
                        if (participants == null || participants.isEmpty()) {
                            continue;
                        }
                        PersonDetail personDetail = participants.get(0);
                        if (personDetail == null || TextUtils.isEmpty(personDetail.id)) {
                            continue;
                        }
                        contentValues.put("personId", personDetail.id);
                    }
                    contentValues.put("lastUseTime", group.lastMsgSendTime);
                    rows.add(contentValues);
                }
            }
            try {
                RecentContactCacheItem.insertOrUpdate(rows);
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
            }
        }
    }

    /**
     * First row by wbUserId in the chosen store, through queryFirst.
     */
    public PersonDetail getByWbUserIdCached(String wbUserId, boolean ext) {
        return queryFirst("wbUserId=?", new String[]{wbUserId}, ext);
    }

    /**
     * Overwrite mode: existing rows are replaced with the full column set, and missing ones are
     * inserted.
     */
    public void insertBatchSimple(List<PersonDetail> list, boolean ext) {
        insertBatch(list, false, ext);
    }

    /**
     * Matches only persons whose extstatus is 1.
     */
    public PersonDetail getByDefaultPhoneExt(String phone, boolean ext) {
        return queryFirst("defaultPhone=? and extstatus=1", new String[]{phone}, ext);
    }

    /**
     * Rows with extstatus 1 are never deleted by this call. The id list is formatted by
     * ListUtil.toSqlInValues and concatenated into the IN clause.
     */
    public void deleteByIds(List<String> list, boolean ext) {
        if (list != null && !list.isEmpty()) {
            getDatabase(ext, true).delete("PersonCacheItem", "extstatus<> 1 and personId in (" + ListUtil.toSqlInValues(list) + ")", null);
        }
    }

    /**
     * Reduced mapper covering a subset of the columns that cursorToDetail reads. Fields it does
     * not read keep PersonDetail's defaults. An empty sortLetter becomes #, and company_name is
     * pulled from the company JSON.
     */
    public PersonDetail cursorToBasicDetail(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        PersonDetail personDetail = new PersonDetail();
        personDetail.id = cursor.getString(cursor.getColumnIndex("personId"));
        // Falls back to a pid column when personId is null, so rows from queries that expose the
        // id under that name can be mapped too.
        if (personDetail.id == null && cursor.getColumnIndex("pid") >= 0) {
            personDetail.id = cursor.getString(cursor.getColumnIndex("pid"));
        }
        personDetail.wbUserId = getStringColumn(cursor, "wbUserId");
        personDetail.name = StringUtils2.nullToEmpty(getStringColumn(cursor, "name")).trim();
        personDetail.pinyin = getStringColumn(cursor, "pinyin");
        personDetail.defaultPhone = getStringColumn(cursor, "defaultPhone");
        personDetail.department = getStringColumn(cursor, "department");
        personDetail.jobTitle = getStringColumn(cursor, "jobTitle");
        personDetail.photoUrl = getStringColumn(cursor, "photoUrl");
        personDetail.photoId = getStringColumn(cursor, "photoId");
        personDetail.hasOpened = getIntColumn(cursor, "hasOpened");
        personDetail.status = getIntColumn(cursor, "status");
        personDetail.extstatus = getIntColumn(cursor, "extstatus");
        personDetail.oid = getStringColumn(cursor, "oid");
        personDetail.gender = getIntColumn(cursor, "gender");
        personDetail.remindRegisterTime = getStringColumn(cursor, "remindRegisterTime");
        personDetail.remark_name = getStringColumn(cursor, "remark_name");
        personDetail.remark_companyname = getStringColumn(cursor, "remark_companyname");
        personDetail.remark = getStringColumn(cursor, "remark");
        personDetail.company = getStringColumn(cursor, "company");
        personDetail.lastUseTime = getStringColumn(cursor, "lastUseTime");
        personDetail.workStatus = getStringColumn(cursor, "work_status");
        personDetail.sortLetter = getStringColumn(cursor, "sortLetter");
        personDetail.contactName = getStringColumn(cursor, "contactName");
        personDetail.workStatusJson = getStringColumn(cursor, "workStatusJson");
        if (TextUtils.isEmpty(personDetail.sortLetter)) {
            personDetail.sortLetter = "#";
        }
        if (!StringUtils2.isBlank(personDetail.company)) {
            try {
                personDetail.company_name = new JSONObject(personDetail.company).optString("name");
            } catch (JSONException e) {
                LogUtil.error(e.getMessage());
            }
        }
        return personDetail;
    }

    /**
     * Despite the parameter name, the list holds wbUserIds. Each one is looked up in the internal
     * store first and, when searchExt is set, in the external store as a fallback. Ids found in
     * neither are dropped.
     */
    public LinkedList<PersonDetail> getByPersonIdsOrFallback(List<String> list, boolean searchExt) {
        LinkedList<PersonDetail> persons = new LinkedList<>();
        for (String wbUserId : list) {
            PersonDetail person = getByWbUserId(wbUserId);
            if (person != null) {
                persons.add(person);
            } else if (searchExt) {
                PersonDetail extPerson = queryByWbUserId(true, wbUserId);
                if (extPerson != null) {
                    persons.add(extPerson);
                }
            }
        }
        return persons;
    }

    /**
     * Saves each person separately, with no shared transaction. If AppState.cacheEnabled is false
     * when the loop reaches a person, the method returns at once: persons before that point stay
     * saved and no timing is logged.
     */
    public void insertOrUpdate(List<PersonDetail> list) {
        if (list != null) {
            long currentTimeMillis = System.currentTimeMillis();
            int size = list.size();
            for (PersonDetail personDetail : list) {
                if (AppState.cacheEnabled) {
                    saveDetail(personDetail);
                } else {
                    return;
                }
            }
            if (size > 0) {
                LogUtil.info("CACHE", "cache person(" + size + ") use:" + (System.currentTimeMillis() - currentTimeMillis));
            }
        }
    }

    /**
     * Maps the cursor's current row without moving it, so callers position it first. Missing
     * columns give null or 0, which lets the same mapper serve projections from other tables.
     */
    public PersonDetail cursorToDetail(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        PersonDetail personDetail = new PersonDetail();
        personDetail.id = cursor.getString(cursor.getColumnIndex("personId"));
        // The id falls back first to pid and then to participantId, covering cursors whose person
        // id column uses one of those names.
        if (personDetail.id == null && cursor.getColumnIndex("pid") >= 0) {
            personDetail.id = cursor.getString(cursor.getColumnIndex("pid"));
        }
        if (personDetail.id == null && cursor.getColumnIndex("participantId") >= 0) {
            personDetail.id = cursor.getString(cursor.getColumnIndex("participantId"));
        }
        personDetail.wbUserId = getStringColumn(cursor, "wbUserId");
        personDetail.name = StringUtils2.nullToEmpty(getStringColumn(cursor, "name")).trim();
        personDetail.pinyin = getStringColumn(cursor, "pinyin");
        personDetail.defaultPhone = getStringColumn(cursor, "defaultPhone");
        personDetail.department = getStringColumn(cursor, "department");
        personDetail.jobTitle = getStringColumn(cursor, "jobTitle");
        personDetail.photoUrl = getStringColumn(cursor, "photoUrl");
        personDetail.photoId = getStringColumn(cursor, "photoId");
        personDetail.hasOpened = getIntColumn(cursor, "hasOpened");
        personDetail.status = getIntColumn(cursor, "status");
        personDetail.clientId = getStringColumn(cursor, "clientId");
        personDetail.sychFlag = getIntColumn(cursor, "sychFlag");
        personDetail.subscribe = getIntColumn(cursor, "subscribe");
        personDetail.reject = getIntColumn(cursor, "reject") == 1;
        personDetail.share = getIntColumn(cursor, "share");
        personDetail.extstatus = getIntColumn(cursor, "extstatus");
        personDetail.fold = getIntColumn(cursor, "fold");
        personDetail.manager = getIntColumn(cursor, "manager");
        personDetail.reply = getIntColumn(cursor, "reply");
        personDetail.canUnsubscribe = getIntColumn(cursor, "canUnsubscribe");
        personDetail.i18nNames = getStringColumn(cursor, "i18nNames");
        personDetail.note = getStringColumn(cursor, "note");
        personDetail.menuStr = getStringColumn(cursor, "menu");
        personDetail.activeTime = getStringColumn(cursor, "activeTime");
        personDetail.greeted = getIntColumn(cursor, "greeted");
        personDetail.oid = getStringColumn(cursor, "oid");
        personDetail.eid = getStringColumn(cursor, "eid");
        personDetail.gender = getIntColumn(cursor, "gender");
        personDetail.friendRemarks = getStringColumn(cursor, "friendRemarks");
        personDetail.remindRegisterTime = getStringColumn(cursor, "remindRegisterTime");
        personDetail.remark_name = getStringColumn(cursor, "remark_name");
        personDetail.remark_companyname = getStringColumn(cursor, "remark_companyname");
        personDetail.remark = getStringColumn(cursor, "remark");
        personDetail.company = getStringColumn(cursor, "company");
        personDetail.lastUseTime = getStringColumn(cursor, "lastUseTime");
        personDetail.workStatus = getStringColumn(cursor, "work_status");
        personDetail.sortLetter = getStringColumn(cursor, "sortLetter");
        personDetail.contactName = getStringColumn(cursor, "contactName");
        personDetail.workStatusJson = getStringColumn(cursor, "workStatusJson");
        if (TextUtils.isEmpty(personDetail.sortLetter)) {
            personDetail.sortLetter = "#";
        }
        // company holds JSON, and company_name takes its name field. Invalid JSON is only logged,
        // leaving company_name unset.
        if (!StringUtils2.isBlank(personDetail.company)) {
            try {
                personDetail.company_name = new JSONObject(personDetail.company).optString("name");
            } catch (JSONException e) {
                LogUtil.error(e.getMessage());
            }
        }
        try {
            // The menu column holds a JSON array. Each element is parsed with XtMenu.parse and
            // appended to personDetail.menu. A parse error stops the loop, keeps the items already
            // added, and is only logged.
            if (!(personDetail.menuStr == null || "".equals(personDetail.menuStr))) {
                JSONArray menuArray = new JSONArray(personDetail.menuStr);
                for (int i = 0; i < menuArray.length(); i++) {
                    personDetail.menu.add(XtMenu.parse(menuArray.getJSONObject(i)));
                }
            }
        } catch (Exception e2) {
            LogUtil.error(e2.getMessage());
        }
        return personDetail;
    }

    /**
     * Builds a map keyed by wbUserId with work info for the group's participants whose low status
     * bit is set. Participants are loaded from GroupCacheDao when the group has none, and the
     * wbUserIds are queried in literal IN lists of at most 50.
     */
    public HashMap<String, PersonWorkInfo> getWorkInfoMap(Group group) {
        if (group == null) {
            return null;
        }
        HashMap<String, PersonWorkInfo> workInfos = new HashMap<>();
        if (group.paticipant == null || group.paticipant.isEmpty()) {
            GroupCacheDao.loadPaticipant(group);
        }
        List<String> clauses = buildWbUserIdClauses(group.paticipant);
        if (clauses == null) {
            return null;
        }
        for (String clause : clauses) {
            Cursor cursor = null;
            try {
                // The column order here fixes the indexes read below: 0 wbUserId, 1 personId, 2
                // work_status, 3 name (stored as teamName), 4 department.
                cursor = getDatabase(false, false).rawQuery("select wbUserId, personId, work_status,name,department from  PersonCacheItem where (status&1)==1 and wbUserId in (" + clause + ")", null);
                int count = cursor.getCount();
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    // Rows lacking a wbUserId or personId are skipped. A duplicate wbUserId keeps
                    // the last row read.
                    if (!(cursor.getString(0) == null || cursor.getString(1) == null)) {
                        PersonWorkInfo personWorkInfo = new PersonWorkInfo();
                        personWorkInfo.wbUserId = cursor.getString(0);
                        personWorkInfo.personId = cursor.getString(1);
                        personWorkInfo.workStatus = cursor.getString(2);
                        personWorkInfo.teamName = cursor.getString(3);
                        personWorkInfo.department = cursor.getString(4);
                        workInfos.put(cursor.getString(0), personWorkInfo);
                    }
                    cursor.moveToNext();
                }
            } catch (Exception e) {
                LogUtil.error(e.getMessage());
                // Any failing chunk discards everything collected so far and returns null, not a
                // partial map.
                return null;
            } finally {
                ContextUtils.closeCursor(cursor);
            }
        }
        return workInfos;
    }

    /**
     * Like queryByIdsActive, but only persons for whom isAcitived holds are kept.
     */
    public List<PersonDetail> queryByIdsWithActive(List<String> list, boolean ext) {
        return queryByIdsActive(list, ext, true);
    }

    /**
     * Counts external-store rows with extstatus 1 by opening a full cursor. An empty result also
     * gives -1, as does an error, so the method never returns 0.
     */
    public int countExt() {
        Cursor cursor = null;
        int count = -1;
        try {
            cursor = getDatabase(true, false).query("PersonCacheItem", null, "extstatus=1", null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return count;
    }

    /**
     * All external-store rows with extstatus 1, grouped by letter with the # bucket last (it sorts
     * as "Z#"), then by pinyin. No rows gives null.
     */
    public List<PersonDetail> getExtFriends() {
        Cursor cursor = null;
        List<PersonDetail> friends = null;
        try {
            cursor = getDatabase(true, false).query("PersonCacheItem", null, "extstatus is not null and extstatus = 1", null, null, null, "sortLetterSort ASC,pinyin ASC");
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getCount();
                friends = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    PersonDetail personDetail = cursorToDetail(cursor);
                    if (personDetail != null) {
                        friends.add(personDetail);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return friends;
    }

    public void deleteXtPersons() {
        try {
            // Removes every XT- prefixed row from the internal store only. A failure is logged and
            // ignored.
            getDatabase(false, true).execSQL("delete from PersonCacheItem where personId like 'XT-%'");
        } catch (Exception e) {
            LogUtil.error(e.getMessage());
        }
    }

    // Names the callers use for the queries above.

    public PersonDetail fromCursor(Cursor cursor) {
        // Same row mapping as cursorToDetail, including the menu and company parsing.
        return cursorToDetail(cursor);
    }

    public PersonDetail getPersonById(String personId) {
        // Routes by suffix and filters the name, like getByPersonId.
        return getByPersonId(personId);
    }

    public PersonDetail getPersonByWbUserId(String wbUserId) {
        // Internal store only.
        return getByWbUserId(wbUserId);
    }

    /** The person stored under this row id. */
    public PersonDetail getPersonBySqliteId(int rowId) {
        // Matches the store's row-id column, not personId.
        return getByIndex(rowId);
    }

    /** The persons of the given ids (a light app's white list). */
    public List<PersonDetail> getPersonsByWhiteList(List<String> personIds) {
        // One query per id; ids with no row are dropped.
        return getPersonsByIds(personIds);
    }

    /** True when at least min synced persons are stored. */
    public boolean hasPersons(int min) {
        // At least min rows with sychFlag=1 and status >= 0, excluding EXT_ and XT_ prefixed ids.
        // A count already cached in RuntimeState.personCount is reused.
        return !isCountBelow(min);
    }

    /** The most recently active persons, at most limit. */
    public List<PersonDetail> loadRecentPersons(int limit) {
        // Ordered by activeTime descending and limited to persons with the low status bit set.
        return getActiveTop(limit);
    }

    public List<PersonDetail> queryPersonsByIds(List<String> personIds, boolean ext, boolean activeOnly) {
        // Chunked personId lookup, 200 ids per query, optionally keeping only persons for whom
        // isAcitived holds.
        return queryByIdsActive(personIds, ext, activeOnly);
    }

    public void savePerson(PersonDetail person, boolean updateExtCopy) {
        // When updateExtCopy is set, a successful update of an internal row also refreshes its
        // external copy.
        insertOrUpdateDetail(person, updateExtCopy);
    }
}

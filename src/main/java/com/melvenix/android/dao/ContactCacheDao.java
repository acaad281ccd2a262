/*
 * Keeps a local cache of contact people in the XTContactExtPersonCacheItem table and reads it back
 * for contact lists. buildContentValues turns a PersonDetail into row values and works out a sort
 * letter from the contact-name pinyin; updatePerson writes that row by matching defaultPhone.
 * bulkUpdateAll and bulkUpdate take prebuilt rows and update or insert them in one transaction.
 * cursorToPersonDetail is the single row-to-object mapper used by queryActivePersons. The read
 * queries and querySortLetters only see rows with ctFlag=1 and contactUserStatus 'ACTIVE'. Every
 * access except deleteAllPersons goes through the DbManager session.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.XtMenu;
import com.tencent.wcdb.Cursor;
import com.galvonex.db.core.DbManager;
import com.galvonex.db.core.DbSession;
import com.galvonex.logsdk.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactCacheDao {

    /**
     * Shared instance, created on first use by getInstance and kept for the rest of the process.
     */
    private static ContactCacheDao instance;

    private static final String TAG = "r";

    private ContactCacheDao() {

    }

    /**
     * Maps every cached field of personDetail onto its column, turning nulls in text fields to ""
     * so the NOT NULL defaultPhone column never gets null from here, and adds the derived
     * sortLetter and sortLetterSort pair.
     */
    private ContentValues buildContentValues(PersonDetail personDetail) {

        final ContentValues values = new ContentValues();

        values.put(PersonCacheTable.COLUMN_PERSON_ID, StringUtils2.nullToEmpty(personDetail.id));
        values.put(PersonCacheTable.COLUMN_PERSON_WB_USER_ID, StringUtils2.nullToEmpty(personDetail.wbUserId));
        values.put(PersonCacheTable.COLUMN_PERSON_NAME, StringUtils2.nullToEmpty(personDetail.name).trim());
        // pinyin, jobTitle, clientId, lastUseTime and workStatus are only put when non-empty, so
        // an UPDATE built from these values leaves whatever those columns already hold rather than
        // blanking them.
        if (!StringUtils2.isEmpty(personDetail.pinyin))
            values.put(PersonCacheTable.COLUMN_PINYIN, StringUtils2.nullToEmpty(personDetail.pinyin).trim());
        values.put(PersonCacheTable.COLUMN_DEFAULTPHONE, StringUtils2.nullToEmpty(personDetail.defaultPhone));
        values.put(PersonCacheTable.COLUMN_DEPARTMENT, StringUtils2.nullToEmpty(personDetail.department));
        if (!StringUtils2.isEmpty(personDetail.jobTitle))
            values.put(PersonCacheTable.COLUMN_PERSON_JOB_TITLE, StringUtils2.nullToEmpty(personDetail.jobTitle));
        values.put(PersonCacheTable.COLUMN_PERSON_PHOTO_ID, StringUtils2.nullToEmpty(personDetail.photoId));
        values.put(PersonCacheTable.COLUMN_PERSON_PHOTO_URL, StringUtils2.nullToEmpty(personDetail.photoUrl));
        values.put(PersonCacheTable.COLUMN_PERSON_HASOPENED, personDetail.hasOpened);
        if (!StringUtils2.isEmpty(personDetail.clientId))
            values.put(PersonCacheTable.COLUMN_PERSON_CLIENT_ID, personDetail.clientId);
        values.put(PersonCacheTable.COLUMN_PERSON_MENUSTR, StringUtils2.nullToEmpty(personDetail.menuStr));
        values.put(PersonCacheTable.COLUMN_PERSON_NOTE, StringUtils2.nullToEmpty(personDetail.note));
        values.put(PersonCacheTable.COLUMN_PERSON_SUBSCRIBE, personDetail.subscribe);
        values.put(PersonCacheTable.COLUMN_PERSON_SHARE, personDetail.share);
        values.put(PersonCacheTable.COLUMN_PERSON_EXT_STATUS, personDetail.extstatus);
        values.put(PersonCacheTable.COLUMN_PERSON_STATUS, personDetail.status);
        values.put(PersonCacheTable.COLUMN_PERSON_FOLD, personDetail.fold);
        values.put(PersonCacheTable.COLUMN_PERSON_MANAGER, personDetail.manager);
        values.put(PersonCacheTable.COLUMN_PERSON_REPLY, personDetail.reply);
        values.put(PersonCacheTable.COLUMN_PERSON_CAN_UNSUBSCRIBE, personDetail.canUnsubscribe);
        values.put(PersonCacheTable.COLUMN_PERSON_I18Names, personDetail.i18nNames);
        values.put(PersonCacheTable.COLUMN_PERSON_ACTIVE_TIME, personDetail.activeTime);
        values.put(PersonCacheTable.COLUMN_PERSON_GREETED, personDetail.greeted);
        values.put(PersonCacheTable.COLUMN_PERSON_OID, personDetail.oid);
        values.put(PersonCacheTable.COLUMN_PERSON_EID, personDetail.eid);
        values.put(PersonCacheTable.COLUMN_PERSON_GENDER, personDetail.gender);
        values.put(PersonCacheTable.COLUMN_PERSON_RMK, personDetail.friendRemarks);
        if (!StringUtils2.isEmpty(personDetail.lastUseTime))
            values.put(PersonCacheTable.COLUMN_PERSON_LAST_USE_TIME, personDetail.lastUseTime);
        values.put(PersonCacheTable.COLUMN_PERSON_REMIND_UNREGISTER_TIME, personDetail.remindRegisterTime);
        values.put(PersonCacheTable.COLUMN_PERSON_REMARK_NAME, personDetail.remark_name);
        values.put(PersonCacheTable.COLUMN_PERSON_REMARK_COMPANYNAME, personDetail.remark_companyname);
        values.put(PersonCacheTable.COLUMN_PERSON_REMARK, personDetail.remark);
        values.put(PersonCacheTable.COLUMN_PERSON_COMPANY, personDetail.company);
        if (!TextUtils.isEmpty(personDetail.workStatus))
            values.put(PersonCacheTable.COLUMN_PERSON_WORK_STATUS, personDetail.workStatus);
        // Defaults for rows whose name gives no A-Z initial: sortLetter "#" and sortLetterSort
        // "Z#". "Z#" is longer than "Z" with the same first character, so it orders after every
        // single letter and these rows come last in querySortLetters.
        values.put(PersonCacheTable.COLUMN_PERSON_SORT_LETTER, "#");
        values.put(PersonCacheTable.COLUMN_PERSON_CONTACT_NAME, personDetail.contactName);
        values.put(PersonCacheTable.COLUMN_PERSON_CONTACT_NAME_PY, personDetail.contactNamePY);
        values.put(PersonCacheTable.COLUMN_CONTACT_USER_STATUS, personDetail.contactUserStatus);
        values.put(PersonCacheTable.COLUMN_CONTACT_SORT_LETTER_SORT, "Z#");
        // Initial letter taken from contactNamePY, or from the name's pinyin when that is empty;
        // e.g. contactNamePY "zhangsan" gives "z", upper-cased to "Z".
        String word = null;
        if (!TextUtils.isEmpty(personDetail.contactNamePY)) {
            word = personDetail.contactNamePY.substring(0, 1);
            word = word.toUpperCase();
            // A non-letter initial, e.g. "9abc" giving "9", returns early and keeps the "#" and
            // "Z#" defaults.
            if (!word.matches("[A-Z]"))
                return values;
        } else {
            // With neither a contact-name pinyin nor a non-blank name there is nothing to derive a
            // letter from, so the defaults stand.
            if (StringUtils2.isBlank(personDetail.name))
                return values;

            // The computed pinyin replaces the contactNamePY value put above, so the stored pinyin
            // and the sort letter come from the same string.
            final String name = PinyinUtils.toPinyin(personDetail.name);
            values.put(PersonCacheTable.COLUMN_PERSON_CONTACT_NAME_PY, name);

            word = name.substring(0, 1);
            word = word.toUpperCase();
            if (!word.matches("[A-Z]"))
                return values;
        }

        // Both sort columns get the same letter, e.g. "Z" and "Z", so lettered rows sort
        // alphabetically by either column.
        values.put(PersonCacheTable.COLUMN_PERSON_SORT_LETTER, word);
        values.put(PersonCacheTable.COLUMN_CONTACT_SORT_LETTER_SORT, word);

        return values;
    }

    /**
     * Double-checked creation: the outer null test avoids locking once the instance exists, and
     * the inner test under the class lock stops two threads that both saw null from each building
     * one.
     */
    public static ContactCacheDao getInstance() {
        if (instance == null) {
            synchronized (ContactCacheDao.class) {
                if (instance == null)
                    instance = new ContactCacheDao();
            }
        }
        return instance;
    }

    /**
     * Fetched from DbManager on each call instead of being held in a field.
     */
    private DbSession getDatabase() {
        return DbManager.getSession();
    }

    /**
     * Overwrites the cached row or rows whose defaultPhone equals p.defaultPhone (null is matched
     * as ""), and returns how many rows changed. If no row matches, nothing is inserted and 0 is
     * returned.
     */
    public int updatePerson(final PersonDetail p) {
        final ContentValues values = buildContentValues(p);

        return getDatabase().update("XTContactExtPersonCacheItem", values, "defaultPhone=?", new String[]{StringUtils2.nullToEmpty(p.defaultPhone)});
    }

    /**
     * Builds a PersonDetail from the cursor's current row without moving the cursor; the caller
     * positions it. Text columns stay null when stored as NULL, except name, which becomes "" and
     * is trimmed.
     */
    public PersonDetail cursorToPersonDetail(final Cursor cursor) {
        final PersonDetail p = new PersonDetail();
        p.id = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_ID));
        // When personId is null, the id falls back to a pid column and then a participantId
        // column, each read only if the cursor actually has that column.
        if (p.id == null && cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_ID2) >= 0)
            p.id = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_ID2));
        if (p.id == null && cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_ID3) >= 0)
            p.id = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_ID3));
        p.wbUserId = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_WB_USER_ID));
        p.name = StringUtils2.nullToEmpty(cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_NAME))).trim();
        p.pinyin = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PINYIN));
        p.defaultPhone = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_DEFAULTPHONE));
        p.department = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_DEPARTMENT));
        p.jobTitle = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_JOB_TITLE));
        p.photoUrl = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_PHOTO_URL));
        p.photoId = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_PHOTO_ID));
        p.hasOpened = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_HASOPENED));
        p.status = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_STATUS));
        p.clientId = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_CLIENT_ID));
        p.sychFlag = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_SYCH_FLAG));
        p.subscribe = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_SUBSCRIBE));
        p.share = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_SHARE));
        p.extstatus = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_EXT_STATUS));
        p.fold = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_FOLD));
        p.manager = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_MANAGER));
        p.reply = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_REPLY));
        p.canUnsubscribe = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_CAN_UNSUBSCRIBE));
        p.i18nNames = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_I18Names));
        p.note = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_NOTE));
        p.menuStr = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_MENUSTR));
        p.activeTime = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_ACTIVE_TIME));
        p.greeted = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_GREETED));
        p.oid = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_OID));
        p.eid = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_EID));
        p.gender = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_GENDER));
        p.friendRemarks = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_RMK));
        p.remindRegisterTime = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_REMIND_UNREGISTER_TIME));
        p.remark_name = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_REMARK_NAME));
        p.remark_companyname = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_REMARK_COMPANYNAME));
        p.remark = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_REMARK));
        p.company = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_COMPANY));
        p.lastUseTime = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_LAST_USE_TIME));
        p.workStatus = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_WORK_STATUS));
        p.contactName = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_CONTACT_NAME));
        p.sortLetter = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_SORT_LETTER));
        p.contactNamePY = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_CONTACT_NAME_PY));
        p.contactUserStatus = cursor.getString(cursor.getColumnIndex(PersonCacheTable.COLUMN_CONTACT_USER_STATUS));
        try {
            // ctFlag is read only when the cursor has that column, and a read failure sets it to
            // 0, so projections without it still map.
            if (-1 != cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_CTFLAG))
                p.ctFlag = cursor.getInt(cursor.getColumnIndex(PersonCacheTable.COLUMN_PERSON_CTFLAG));
        } catch (Exception e) {
            p.ctFlag = 0;
        }

        // company holds a JSON object; its "name" member becomes company_name (optString gives ""
        // when the key is absent). Text that is not JSON is logged and company_name is left unset.
        if (!StringUtils2.isBlank(p.company)) {
            try {
                JSONObject json = new JSONObject(p.company);
                p.company_name = json.optString("name");
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }
        }

        // menuStr is a JSON array of menu objects, each parsed by XtMenu.parse and appended to
        // p.menu in array order. An error part way through is logged, and the items added before
        // it stay.
        try {
            if (null != p.menuStr && !"".equals(p.menuStr)) {
                JSONArray array = new JSONArray(p.menuStr);
                for (int i = 0; i < array.length(); i++) {
                    p.menu.add(XtMenu.parse(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }

        return p;
    }

    /**
     * Empty or null input returns at once. start_over is passed to bulkUpdate as its isincre flag,
     * and any exception escaping bulkUpdate is logged here instead of reaching the caller.
     */
    public void bulkUpdateAll(final List<ContentValues> vals, final boolean start_over) {
        if (vals == null || 0 == vals.size())
            return;

        try {
            bulkUpdate(vals, start_over);
        } catch (Exception e) {
            LogUtil.e("bulkUpdateALL-->PersonDetail", e.getMessage());
        }
    }

    /**
     * Writes all rows in one transaction. With isincre true, each row first tries an UPDATE
     * matched on its defaultPhone and is inserted only when no row matched; with isincre false,
     * every row is inserted.
     */
    public void bulkUpdate(final List<ContentValues> vals,
                           final boolean isincre) {
        if (vals == null || 0 == vals.size())
            return;

        final DbSession db = getDatabase();

        try {
            db.beginTransaction();
            for (final ContentValues cv : vals) {
                String phone = cv.getAsString(PersonCacheTable.COLUMN_DEFAULTPHONE);
                int ret = 0;
                if (isincre) {
                    ret = db.update("XTContactExtPersonCacheItem", cv, "defaultPhone=?", new String[]{phone});
                }
                // ret stays 0 when isincre is false, and is 0 after an update that matched
                // nothing, so both cases fall through to the insert.
                if (ret == 0) {
                    db.insert("XTContactExtPersonCacheItem", null, cv);
                }
            }
            // Observers of contactPersonUri are told of the change before the transaction is
            // marked successful and committed in finally.
            MelvenixApplication.getContext().getContentResolver().notifyChange(MelvenixProvider.contactPersonUri, null);
            // Reached only if every update and insert above succeeded. An exception skips this
            // line, so the transaction ends in finally without being marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            ;
        } finally {
            // Runs on both paths so the transaction begun above is always ended.
            db.endTransaction();
        }
    }

    /**
     * Returns the distinct sort letters of active contacts, concatenated in sortLetterSort order.
     * For example, rows lettered A, B and # (sortLetterSort A, B, Z#) give "AB#"; no rows or an
     * error give "".
     */
    public String querySortLetters() {
        Cursor cursor = null;
        final StringBuilder sb = new StringBuilder();
        try {
            cursor = getDatabase()
                     .rawQuery(
                         "select sortLetter from XTContactExtPersonCacheItem where ctFlag=1 and contactUserStatus ='ACTIVE' group by sortletter order by sortLetterSort asc",
                         null);
            if (null != cursor && cursor.moveToFirst()) {

                // The cursor is already on the first row, so the loop reads count rows and
                // advances after each one.
                final int count = cursor.getCount();

                for (int i = 0; i < count; i++) {
                    String s = cursor.getString(cursor
                                                .getColumnIndex(PersonCacheTable.COLUMN_PERSON_SORT_LETTER));
                    // Empty or NULL letters add nothing to the result.
                    if (!TextUtils.isEmpty(s)) {
                        sb.append(s);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (final Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return sb.toString();
    }

    /**
     * Removes every row through MelvenixDatabase's writable database under MelvenixDatabase.DBLock
     * rather than the DbManager session used elsewhere, and returns the deleted row count.
     */
    public int deleteAllPersons() {
        synchronized (MelvenixDatabase.DBLock) {
            return MelvenixDatabase.getInstance().getWritableDatabase().delete("XTContactExtPersonCacheItem", null,
                    null);
        }
    }

    /**
     * Counts all cached rows, including inactive ones. Any failure, such as the table missing, is
     * logged and 0 is returned.
     */
    public int getPersonCount() {
        Cursor cursor = null;
        try {
            cursor = getDatabase()
                     .rawQuery(
                         "SELECT count(*) AS rows FROM XTContactExtPersonCacheItem",
                         null);

            // count(*) always yields one row, so moving to the first row is enough before reading
            // the "rows" alias.
            cursor.moveToFirst();
            return cursor.getInt(cursor.getColumnIndex("rows"));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }

        return 0;
    }

    /**
     * Loads active contacts (ctFlag=1, contactUserStatus ACTIVE) ordered by sortLetter then
     * contactNamePY. Returns null when nothing matches or the query fails, otherwise a list with
     * the "#" rows moved to the end.
     */
    public List<PersonDetail> queryActivePersons() {
        Cursor cursor = null;
        List<PersonDetail> list = null;
        try {
            // The ORDER BY clause is carried in the selection string; every other query argument
            // is null.
            cursor = getDatabase().query("XTContactExtPersonCacheItem", null, "ctFlag=1 and contactUserStatus ='ACTIVE' ORDER BY sortLetter ASC,contactNamePY ASC", null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                final int count = cursor.getCount();

                list = new ArrayList<PersonDetail>();
                final List<PersonDetail> listNo = new ArrayList<PersonDetail>();
                for (int i = 0; i < count; i++) {
                    final PersonDetail p = cursorToPersonDetail(cursor);
                    if (p != null) {
                        // '#' sorts before 'A', so SQL order puts "#" rows first; they are held
                        // back in listNo. Rows with an empty sortLetter stay in the main list.
                        if (TextUtils.isEmpty(p.sortLetter) || !("#".equals(p.sortLetter))) {
                            list.add(p);
                        } else {
                            listNo.add(p);
                        }
                    }
                    cursor.moveToNext();
                }
                // Appending listNo turns the SQL order #, A, B into A, B, #, matching the letter
                // index from querySortLetters.
                list.addAll(listNo);
            }
        } catch (final Exception e) {
            LogUtil.e(e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return list;
    }

    /**
     * Column names and the create definition for the contact person cache table. The table name
     * inside TABLE must match the literal "XTContactExtPersonCacheItem" used by every query in the
     * enclosing class.
     */
    public static final class PersonCacheTable implements BaseTableColumns {

        /**
         * COLUMN_PERSON_ID2 and COLUMN_PERSON_ID3 are not in TABLE; cursorToPersonDetail reads
         * them only when a cursor happens to carry them.
         */
        public static final String COLUMN_PERSON_ID = "personId";
        public static final String COLUMN_PERSON_ID2 = "pid";
        public static final String COLUMN_PERSON_ID3 = "participantId";
        public static final String COLUMN_PERSON_WB_USER_ID = "wbUserId";
        public static final String COLUMN_PERSON_NAME = "name";
        public static final String COLUMN_PINYIN = "pinyin";
        public static final String COLUMN_DEFAULTPHONE = "defaultPhone";
        public static final String COLUMN_DEPARTMENT = "department";
        public static final String COLUMN_PERSON_JOB_TITLE = "jobTitle";
        public static final String COLUMN_PERSON_PHOTO_ID = "photoId";
        public static final String COLUMN_PERSON_PHOTO_URL = "photoUrl";
        public static final String COLUMN_PERSON_HASOPENED = "hasOpened";
        public static final String COLUMN_PERSON_CLIENT_ID = "clientId";
        public static final String COLUMN_PERSON_SYCH_FLAG = "sychFlag";
        public static final String COLUMN_PERSON_STATUS = "status";
        /**
         * Constant names do not always match stored names: MENUSTR is stored as "menu", RMK as
         * "friendRemarks" and WORK_STATUS as "work_status".
         */
        public static final String COLUMN_PERSON_MENUSTR = "menu";
        public static final String COLUMN_PERSON_NOTE = "note";
        public static final String COLUMN_PERSON_SUBSCRIBE = "subscribe";
        public static final String COLUMN_PERSON_SHARE = "share";
        public static final String COLUMN_PERSON_EXT_STATUS = "extstatus";
        public static final String COLUMN_PERSON_FOLD = "fold";
        public static final String COLUMN_PERSON_MANAGER = "manager";
        public static final String COLUMN_PERSON_REPLY = "reply";
        public static final String COLUMN_PERSON_CAN_UNSUBSCRIBE = "canUnsubscribe";
        public static final String COLUMN_PERSON_I18Names = "i18nNames";
        public static final String COLUMN_PERSON_ACTIVE_TIME = "activeTime";
        public static final String COLUMN_PERSON_GREETED = "greeted";
        public static final String COLUMN_PERSON_OID = "oid";
        public static final String COLUMN_PERSON_EID = "eid";
        public static final String COLUMN_PERSON_GENDER = "gender";
        public static final String COLUMN_PERSON_RMK = "friendRemarks";
        public static final String COLUMN_PERSON_LAST_USE_TIME = "lastUseTime";
        public static final String COLUMN_PERSON_REMIND_UNREGISTER_TIME = "remindRegisterTime";
        public static final String COLUMN_PERSON_REMARK_NAME = "remark_name";
        public static final String COLUMN_PERSON_REMARK_COMPANYNAME = "remark_companyname";
        public static final String COLUMN_PERSON_REMARK = "remark";
        public static final String COLUMN_PERSON_COMPANY = "company";
        public static final String COLUMN_PERSON_WORK_STATUS = "work_status";

        public static final String COLUMN_PERSON_CTFLAG = "ctFlag";
        // 联系人名称
        public static final String COLUMN_PERSON_CONTACT_NAME = "contactName";
        // 筛选字母
        public static final String COLUMN_PERSON_SORT_LETTER = "sortLetter";
        // contactName的拼音
        public static final String COLUMN_PERSON_CONTACT_NAME_PY = "contactNamePY";
        // 联系人状态
        public static final String COLUMN_CONTACT_USER_STATUS = "contactUserStatus";
        // 排序
        public static final String COLUMN_CONTACT_SORT_LETTER_SORT = "sortLetterSort";


        /**
         * share and subscribe default to 1, while fold, reply, canUnsubscribe and manager default
         * to 0. defaultPhone is NOT NULL and is the key used for updates.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("XTContactExtPersonCacheItem")
        .addColumn(COLUMN_PERSON_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_WB_USER_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_NAME, Column.DataType.TEXT)
        .addColumn(COLUMN_PINYIN, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_SHARE, Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
        .addColumn(COLUMN_DEFAULTPHONE, Column.DataType.TEXT, "NOT NULL")
        .addColumn(COLUMN_DEPARTMENT, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_JOB_TITLE, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_PHOTO_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_PHOTO_URL, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_LAST_USE_TIME, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_HASOPENED, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_SUBSCRIBE, Column.DataType.INTEGER, "NOT NULL DEFAULT 1")
        .addColumn(COLUMN_PERSON_FOLD, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_PERSON_REPLY, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_PERSON_CAN_UNSUBSCRIBE, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_PERSON_MENUSTR, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_MANAGER, Column.DataType.INTEGER, "NOT NULL DEFAULT 0")
        .addColumn(COLUMN_PERSON_NOTE, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_STATUS, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_ACTIVE_TIME, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_GREETED, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_OID, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_EID, Column.DataType.TEXT)
        .addColumn("contact2", Column.DataType.TEXT)
        .addColumn("parttimejob", Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_SYCH_FLAG, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_CLIENT_ID, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_EXT_STATUS, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_GENDER, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_RMK, Column.DataType.TEXT)    //关系
        .addColumn(COLUMN_PERSON_REMIND_UNREGISTER_TIME, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_REMARK_NAME, Column.DataType.TEXT)//备注姓名 remark_name
        .addColumn(COLUMN_PERSON_REMARK_COMPANYNAME, Column.DataType.TEXT)//企业备注 remark_companyname
        .addColumn(COLUMN_PERSON_REMARK, Column.DataType.TEXT)//其他备注 remark
        .addColumn(COLUMN_PERSON_COMPANY, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_WORK_STATUS, Column.DataType.TEXT)    //工作状态
        .addColumn(COLUMN_PERSON_CTFLAG, Column.DataType.INTEGER)
        .addColumn(COLUMN_PERSON_CONTACT_NAME, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_SORT_LETTER, Column.DataType.TEXT)
        .addColumn(COLUMN_PERSON_CONTACT_NAME_PY, Column.DataType.TEXT)
        .addColumn(COLUMN_CONTACT_USER_STATUS, Column.DataType.TEXT)
        .addColumn(COLUMN_CONTACT_SORT_LETTER_SORT, Column.DataType.TEXT);
    }
}

/*
 * Keeps the group-to-participant mapping in the ParticipantCacheItem table, one row per groupId
 * and personId pair. The static helpers look up the groups containing given persons and remove
 * given persons from one group, and saveGroups replaces each group's participant rows inside a
 * transaction. The lookup reads StoreManager's writable database, while deletes and writes go to
 * the per-group database from MelvenixDatabase. The BaseDao overrides pick a provider URI from
 * useMelvenixProvider and route generic calls to the person methods at the end of the class.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.util.ListUtil;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.utils.ExternalGroupUtils;

import java.util.ArrayList;
import java.util.List;

public class XTParticipantDao extends BaseDao {

    /**
     * Starts false, so getContentUri returns the XT provider URI until
     * setUseMelvenixProvider(true) is called.
     */
    private boolean useMelvenixProvider = false;

    public void setUseMelvenixProvider(boolean useMelvenixProvider) {
        this.useMelvenixProvider = useMelvenixProvider;
    }

    /**
     * Returns the distinct group ids that contain any of the given persons; GROUP BY removes
     * repeats. A null or empty list, an empty IN text, or no matching rows all give null rather
     * than an empty list.
     */
    public static List<String> queryGroupIdsByPersonIds(List<String> persons) {
        if (null == persons || persons.isEmpty()) {
            return null;
        }

        String listPerson = ListUtil.toSqlInValues(persons);
        if (TextUtils.isEmpty(listPerson))
            return null;

        // The person ids are placed into the SQL text itself, with no bound arguments.
        listPerson = " personId in (" + listPerson + ") group by groupId";

        String sql = "SELECT groupId FROM ParticipantCacheItem WHERE " + listPerson;

        LogUtil.info("XTParticipantDataHelper", "queryGroupIdByPersonIds-> " + sql);

        List<String> groups = null;

        Cursor cursor = StoreManager.getWritableDatabase().rawQuery(sql, null);

        if (cursor != null && cursor.moveToFirst()) {

            groups = new ArrayList<String>();

            while (!cursor.isAfterLast()) {
                if (cursor.getString(0) != null) {
                    groups.add(cursor.getString(0));
                }
                cursor.moveToNext();
            }
        }

        cursor.close();

        return groups;
    }

    /**
     * Removes only rows of the given group whose personId is in the list; the groupId is bound as
     * an argument while the person ids are placed in the SQL text.
     */
    public static void deleteByPersonIds(List<String> persons, String groupId) {
        if (null == persons || persons.isEmpty()) {
            return;
        }

        String listPerson = ListUtil.toSqlInValues(persons);
        if (TextUtils.isEmpty(listPerson))
            return;

        listPerson = " personId in (" + listPerson + ")";

        MelvenixDatabase.getDatabase(groupId, true).delete("ParticipantCacheItem", "groupId=? and " + listPerson,
                new String[]{groupId});
    }

    /**
     * Each group is handled separately, so a failure in one group's transaction does not stop the
     * remaining groups from being saved.
     */
    public void saveGroups(List<Group> mlistGroup) {

        for (Group group : mlistGroup) {

            // an empty participant list leaves the cached rows untouched; a missing one clears them
            if ((group.paticipantIds == null) || (group.paticipantIds.size() != 0)) {

                SQLiteDatabase db = MelvenixDatabase.getDatabase(group.groupId, true);

                try {

                    // The delete and all inserts commit together, so readers see either the old
                    // participant set or the complete new one.
                    db.beginTransaction();

                    String deleteSql = "groupId=?";
                    db.delete("ParticipantCacheItem", deleteSql, new String[]{group.groupId});

                    if (group.paticipantIds != null) {
                        for (String paticipantId : group.paticipantIds) {

                            ContentValues cv = new ContentValues();

                            cv.put("groupId", group.groupId);
                            cv.put("personId", paticipantId);
                            // For an external group, participants that are not external are logged
                            // and skipped; e.g. an external group listing one external and one
                            // internal id stores only the external one.
                            if (ExternalGroupUtils.isExternal(group.groupId) && !ExternalGroupUtils.isExternal(paticipantId)) {
                                LogUtil.error("ParticipantCacheItem", "Helper外部组参与人不插入内部人员");
                                continue;
                            }
                            db.insert("ParticipantCacheItem", null, cv);
                        }
                    }

                    // Reached only when every insert succeeded; without this call endTransaction
                    // discards the delete and inserts.
                    db.setTransactionSuccessful();
                } catch (Exception ex) {
                    // the unfinished transaction is rolled back by endTransaction below
                } finally {
                    try {
                        // endTransaction is guarded separately so an error while ending one
                        // group's transaction is logged and the loop goes on to the next group.
                        db.endTransaction();
                    } catch (Exception ex1) {
                        LogUtil.error("XTParticipantDataHelper", ex1.getMessage());
                    }
                }
            }
        }
    }

    public static final class ParticipantCacheTable implements BaseTableColumns {

        public static final SQLiteTable TABLE = new JsonCacheTable("ParticipantCacheItem")
                .addColumn("groupId", Column.DataType.TEXT)
                .addColumn("personId", Column.DataType.TEXT);
    }

    public XTParticipantDao(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        // Chooses between the two provider URIs based on the flag set through
        // setUseMelvenixProvider.
        if (useMelvenixProvider) {
            return MelvenixProvider.outParticipantUri;
        } else {
            return XTMelvenixProvider.xtParticipantUri;
        }
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    @Override
    public void bulkInsert(List list) {

    }

    @Override
    public int delelteItem(Object o) {
        // The argument must be a PersonDetail; the generic delete routes to delete3.
        return delete3((PersonDetail) o);
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteMore(int size) {
        return 0;
    }

    @Override
    public int update(Object o) {
        // Generic updates route to upsert, with the same PersonDetail cast.
        return upsert((PersonDetail) o);
    }

    @Override
    public Object query(String id) {
        return getPerson(id);
    }

    public int upsert(PersonDetail person) {
        return 0;
    }

    public int delete3(PersonDetail person) {
        return 0;
    }

    public PersonDetail getPerson(String personId) {
        return null;
    }
}

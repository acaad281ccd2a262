/*
 * Stores drafts in the status_draft table, each row holding the draft's JSON plus its status id
 * and creation time, scoped by the instance's network and category columns. Drafts enter through
 * insertDraft, which serialises them with toValues. findDraftsByStatusId rebuilds every matching
 * draft with Draft.fromCursor. deleteDraft removes one draft, identified by status id together
 * with creation time.
 */
package com.melvenix.android.dao;

import android.content.ContentValues;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.Draft;
import com.dornemex.eas.eclite.model.Me;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DraftDao extends BaseFileDao<Draft> {

    public final static class DraftTable implements BaseTableColumns {
        /**
         * The two typed columns are the keys toValues writes and that the delete and find
         * selections filter on, so renaming one means changing all three places.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("status_draft")
                .addTypedColumn("status_id", Column.DataType.TEXT)
                .addTypedColumn("status_create", Column.DataType.INTEGER);
    }

    public DraftDao() {
        super("");
        // mNetwork is read once at construction, so every row this instance writes or filters
        // carries the value open_eid had then.
        mNetwork = Me.get().open_eid;
    }

    private ContentValues toValues(Draft draft) {
        ContentValues values = new ContentValues();
        values.put("network", mNetwork);
        values.put("category", mCategory);
        values.put("status_id", draft.getStatusId());
        values.put("status_create", draft.getCreateAt());
        values.put("json", draft.toJson());
        return values;
    }

    public int deleteDraft(String statusId, Draft draft) {
        // The shared DBLock serialises this direct delete with the other DAOs that take the same
        // lock.
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = MelvenixDatabase.getInstance()
                    .getWritableDatabase();
            // Matching status_create as well as status_id removes only the draft with that exact
            // creation time; other drafts of the same status stay. The return is the number of
            // rows removed, 0 when none matched.
            int row = db.delete(
                    "status_draft",
                    "network=? AND category=? AND status_create=? AND status_id=?",
                    new String[]{mNetwork, mCategory,
                            String.valueOf(draft.getCreateAt()), statusId});
            return row;
        }
    }

    public long insertDraft(Draft draft) {
        // No existence check is made, so inserting the same draft twice stores two rows.
        return insert("status_draft", toValues(draft));
    }

    public List<Draft> findDraftsByStatusId(String statusId) {
        List<Draft> list = new ArrayList<Draft>();
        Cursor c = query(
                "status_draft",
                null,
                "network=? AND category=? AND status_id=?",
                new String[]{mNetwork, mCategory, statusId},
                null);
        // A null cursor or zero rows yields an empty list rather than null.
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                list.add(Draft.fromCursor(c));
            }
        }

        if (c != null)
            c.close();

        return list;
    }

}

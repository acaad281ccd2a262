package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of each group: one row per (groupId, personId).
 */
public class ParticipantCacheItem extends Store {

    private static final long serialVersionUID = 1L;
    public static final ParticipantCacheItem DUMY = new ParticipantCacheItem();

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ParticipantCacheItem "
                + "(rid INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "groupId VARCHAR,"
                + "personId VARCHAR)";
    }

    @Override
    public String getPostCreatSQL() {
        return "CREATE INDEX IF NOT EXISTS ParticipantCacheItemGroupIndex ON ParticipantCacheItem(groupId)";
    }

    public static void updateGroupParticipant(String groupId, List<PersonDetail> persons) {
        List<String> ids = new ArrayList<>();
        if (persons != null) {
            for (PersonDetail person : persons) {
                if (person != null && person.id != null) {
                    ids.add(person.id);
                }
            }
        }
        updateGroupParticipantByIds(groupId, ids);
    }

    /**
     * Replaces the group's member list with the given ids, in one transaction.
     */
    public static void updateGroupParticipantByIds(String groupId, List<String> personIds) {
        if (groupId == null) {
            return;
        }
        SQLiteDatabase db = StoreManager.getInstance().getWritable();
        db.beginTransaction();
        try {
            db.delete("ParticipantCacheItem", "groupId=?", new String[]{groupId});
            if (personIds != null) {
                for (String personId : personIds) {
                    ContentValues values = new ContentValues();
                    values.put("groupId", groupId);
                    values.put("personId", personId);
                    db.insert("ParticipantCacheItem", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

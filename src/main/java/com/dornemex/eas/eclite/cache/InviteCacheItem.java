/*
 * Keeps one row per personId in InviteCacheItem with a hasInvited flag. insertOrUpdate updates the
 * row for a personId and inserts when nothing matched. isInvited reads the flag back and treats a
 * missing row, a null cursor or any exception as not invited.
 */
package com.dornemex.eas.eclite.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.galvonex.logsdk.LogUtil;

public class InviteCacheItem extends Store {
    public static final InviteCacheItem DUMY = new InviteCacheItem();
    private static final long serialVersionUID = 1L;

    private static String[] selectors = new String[]{"personId", "hasInvited"};

    public InviteCacheItem() {
    }

    public static void insertOrUpdate(String personId, boolean isInvited) {
        ContentValues values = new ContentValues();
        values.put("personId", personId);
        // The Boolean goes into the BOOL column and is read back as an integer by isInvited, which
        // counts only 1 as true.
        values.put("hasInvited", Boolean.valueOf(isInvited));
        int update = StoreManager.getInstance().getWritable().update("InviteCacheItem", values, "personId=?", new String[]{personId});
        if (update == 0) {
            values.put("personId", personId);
            // personId is the primary key; this insert runs only when the update above matched no
            // row.
            StoreManager.getInstance().getWritable().insert("InviteCacheItem", "", values);
        }
    }

    @Override
    public String getCreateSQL() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE ");
        sb.append("InviteCacheItem");
        sb.append(" (personId VARCHAR PRIMARY KEY  NOT NULL , hasInvited BOOL)");
        return sb.toString();
    }

    public static boolean isInvited(String personId) {

        Cursor cursor = null;
        try {
            try {
                cursor = StoreManager.getInstance().getWritable().query(
                        "InviteCacheItem", selectors, "personId=?", new String[]{personId}, null, null, null);

                if (cursor != null) {
                    cursor.moveToFirst();
                    // A personId with no row returns false, the same as a stored false.
                    if (cursor.getCount() != 0) {
                        int isInviteInt = cursor.getInt(cursor.getColumnIndex("hasInvited"));
                        return isInviteInt == 1;
                    } else {
                        return false;
                    }
                }
            } catch (Exception e) {
                // Errors are logged and fall through to the false return after finally closes the
                // cursor.
                LogUtil.verbose("MsgCacheItem", e.getMessage(), e);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

        }

        return false;
    }
}

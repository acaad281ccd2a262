package com.galvonex.im.forceTopPub;


import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.List;

/**
 * Table of the public accounts forced to the top (one row each: pubId, expireTime), replaced as
 * a whole when the server's list changes.
 */
public class ForceTopPubCache extends Store {

    /** Shared instance used only to reach the store name and create SQL. */
    public static final ForceTopPubCache DUMY = new ForceTopPubCache();

    public static final String STORENAME = "ForceTopPubCache";

    public String pubId;
    public String expireTime;

    @Override
    public String getStoreName() {
        return STORENAME;
    }

    @Override
    public String getCreateSQL() {
        return "CREATE TABLE ForceTopPubCache(pubId VARCHAR PRIMARY KEY NOT NULL, expireTime VARCHAR)";
    }

    public static void replaceAll(List<ForceTopPub> pubs) {
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(STORENAME, null, null);
            if (pubs != null) {
                for (ForceTopPub pub : pubs) {
                    if (pub == null || pub.pubId == null) continue;
                    db.execSQL("INSERT OR REPLACE INTO ForceTopPubCache(pubId, expireTime) VALUES (?, ?)",
                            new Object[]{pub.pubId, pub.expireTime});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}

package com.dornemex.eas.eclite.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The "xt" cache database: every registered table is created, and the caches read back what they
 * wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreManagerTest {

    @After
    public void tearDown() {
        StoreManager.reset();
    }

    @Test
    public void openingTheDatabaseCreatesTheRegisteredTables() {
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        Set<String> tables = new HashSet<>();
        Cursor c = db.rawQuery("select name from sqlite_master where type=?", new String[]{"table"});
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String name : new String[]{"GroupCacheItem", "MsgCacheItem", "ParticipantCacheItem", "MsgUnreadCacheItem",
                "NewColleaguesCacheItem", "MsgSliceCacheItem", "InviteCacheItem", "TodoMsgStatusCacheItem",
                "signremindNewinfos", "RecentContactCacheItem"}) {
            assertTrue(name, tables.contains(name));
        }
    }

    @Test
    public void inviteFlagIsUpdatedInPlace() {
        assertFalse(InviteCacheItem.isInvited("p1"));
        InviteCacheItem.insertOrUpdate("p1", true);
        assertTrue(InviteCacheItem.isInvited("p1"));
        InviteCacheItem.insertOrUpdate("p1", false);
        assertFalse(InviteCacheItem.isInvited("p1"));
    }

    @Test
    public void unreadCountsAreKeptPerMessageOfTheGroup() {
        MsgUnreadCacheItem.insertOrUpdate("g1", "m1", 3);
        MsgUnreadCacheItem.insertOrUpdate("g1", "m1", 2);
        MsgUnreadCacheItem.insertOrUpdate("g2", "m2", 5);

        Map<String, Integer> counts = MsgUnreadCacheItem.queryMsgUnreadByGroupId("g1");

        assertEquals(1, counts.size());
        assertEquals(Integer.valueOf(2), counts.get("m1"));
    }
}

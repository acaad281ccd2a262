package com.melvenix.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * melvenix.db: an older install's file brought up to the current schema, and the provider's
 * registered URIs reaching their tables.
 */
@RunWith(RobolectricTestRunner.class)
public class MelvenixDatabaseTest {

    @After
    public void closeDatabase() {
        MelvenixDatabase.closeInstance();
    }

    @Test
    public void upgradeFromBefore148UpdatesThePersonCacheTable() {
        MelvenixDatabase.closeInstance();
        File file = RuntimeEnvironment.getApplication().getDatabasePath("melvenix.db");
        file.getParentFile().mkdirs();
        file.delete();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE PersonCacheItem(_id INTEGER PRIMARY KEY, personId TEXT, name TEXT)");
        old.execSQL("INSERT INTO PersonCacheItem(personId, name) VALUES('p1', 'Ann')");
        old.setVersion(147);
        old.close();

        com.tencent.wcdb.database.SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();

        List<String> columns = new ArrayList<>();
        com.tencent.wcdb.Cursor c = db.rawQuery("PRAGMA table_info(PersonCacheItem)", null);
        while (c.moveToNext()) {
            columns.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();
        assertTrue(columns.toString(), columns.contains("reject"));
        c = db.rawQuery("select name from sqlite_master where type='index' and name='PersonCacheItem_PID'", null);
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void draftAndSignUrisReachTheirTables() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (String path : new String[]{"draft", "sign"}) {
            Uri uri = Uri.parse("content://com.zennonia.yzj/" + path);
            ContentValues values = new ContentValues();
            values.put("network", "n1");
            values.put("json", "{}");
            resolver.insert(uri, values);
            Cursor cursor = resolver.query(uri, null, "network=?", new String[]{"n1"}, null);
            assertEquals(path, 1, cursor.getCount());
            cursor.close();
            resolver.delete(uri, null, null);
        }
    }
}

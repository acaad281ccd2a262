package com.melvenix.android.dao;

import android.content.ContentValues;

import com.melvenix.android.config.RuntimeState;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * A DAO straight on the app database (MelvenixDatabase), for tables whose rows are scoped by
 * network and category; every call holds MelvenixDatabase.DBLock.
 */
public abstract class BaseFileDao<T> {

    protected String mNetwork;
    protected String mCategory;

    public BaseFileDao(String category) {
        this.mCategory = category == null ? "" : category;
        this.mNetwork = RuntimeState.getNetwork();
    }

    protected SQLiteDatabase getWritableDatabase() {
        return MelvenixDatabase.getInstance().getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDatabase() {
        return MelvenixDatabase.getInstance().getReadableDatabase();
    }

    public long insert(String table, ContentValues values) {
        synchronized (MelvenixDatabase.DBLock) {
            return getWritableDatabase().insert(table, null, values);
        }
    }

    /** Inserts all rows in one transaction; returns how many went in. */
    public int bulkInsert(String table, ContentValues[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        int count = 0;
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (ContentValues v : values) {
                    if (db.insert(table, null, v) != -1) {
                        count++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        return count;
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        synchronized (MelvenixDatabase.DBLock) {
            return getWritableDatabase().update(table, values, whereClause, whereArgs);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        synchronized (MelvenixDatabase.DBLock) {
            return getWritableDatabase().delete(table, whereClause, whereArgs);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        synchronized (MelvenixDatabase.DBLock) {
            return getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, orderBy);
        }
    }

    public Cursor queryTable(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return query(table, columns, selection, selectionArgs, orderBy);
    }

    public int bulkInsertTable(String table, ContentValues[] values) {
        return bulkInsert(table, values);
    }
}

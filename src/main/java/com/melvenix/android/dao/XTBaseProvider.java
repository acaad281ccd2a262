/*
 * Runs the same create, read, update and delete flow as BaseProvider, but for authority
 * com.zennonia.yzj.xt. On every call, reads included, it takes its database from
 * StoreManager.getInstance().getWritable(). Each call resolves the table through the subclass's
 * getTableName and holds MelvenixDatabase.DBLock, the same lock BaseProvider uses. Writes are
 * wrapped in a transaction that commits only if the database call returns. Errors from ending a
 * transaction are dropped without a log, and query has no error report. update notifies observers
 * only after it succeeds, while delete notifies on every path.
 */
package com.melvenix.android.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteQueryBuilder;

/**
 * Provider base for authority com.zennonia.yzj.xt. It uses the store from StoreManager but locks
 * on MelvenixDatabase.DBLock, the same lock BaseProvider uses, so both providers are serialized
 * together.
 */
public abstract class XTBaseProvider extends ContentProvider {

    /**
     * Separate from BaseProvider's static matcher, so codes here can reuse the other authority's
     * numbers without clashing.
     */
    protected static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    protected static void registerPath(String path, int type) {
        uriMatcher.addURI("com.zennonia.yzj.xt", path, type);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    protected abstract String getTableName(Uri uri);

    @Override
    public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return queryTable(uri, projection, selection, selectionArgs, sortOrder);
    }

    public Cursor queryTable(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (MelvenixDatabase.DBLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            // An unknown URI throws IllegalArgumentException straight to the caller, before the
            // database is touched.
            qb.setTables(getTableName(uri));
            // Reads also use the writable handle, because this class uses no separate readable
            // one.
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            // Lets this cursor's observers hear notifyChange calls that the write methods make on
            // the same URI.
            c.setNotificationUri(getContext().getContentResolver(), uri);

            return c;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) throws SQLException {
        synchronized (MelvenixDatabase.DBLock) {
            String tablename = getTableName(uri);
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            long rowId = 0;
            try {
                db.beginTransaction();
                // If this throws, rowId stays 0, fails the check below, and ends as the
                // SQLException.
                rowId = db.insert(tablename, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }

            if (rowId > 0) {
                Uri rowUri = ContentUris.withAppendedId(uri, rowId);
                getContext().getContentResolver().notifyChange(uri, null);
                return rowUri;
            }

            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (MelvenixDatabase.DBLock) {
            int affect = 0;
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            String tablename = getTableName(uri);
            try {
                db.beginTransaction();
                affect = db.update(tablename, values, selection, selectionArgs);
                db.setTransactionSuccessful();
                // Reached only when the update and setTransactionSuccessful both returned, and it
                // runs before finally commits.
                getContext().getContentResolver().notifyChange(uri, null);
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }

            // Returns 0 when the update threw, and finally then rolls the transaction back.
            return affect;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (MelvenixDatabase.DBLock) {
            int affect = 0;
            SQLiteDatabase db = StoreManager.getInstance().getWritable();

            String tablename = getTableName(uri);
            try {
                db.beginTransaction();
                affect = db.delete(tablename, selection, selectionArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }

            // Unlike update, this runs even when the delete threw.
            getContext().getContentResolver().notifyChange(uri, null);
            return affect;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (MelvenixDatabase.DBLock) {
            String tablename = getTableName(uri);
            SQLiteDatabase db = StoreManager.getInstance().getWritable();
            try {
                db.beginTransaction();
                // Rows that hit a constraint are skipped by CONFLICT_IGNORE, and the rest of the
                // batch carries on.
                for (ContentValues val : values) {
                    db.insertWithOnConflict(tablename, "_id", val, SQLiteDatabase
                            .CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();
                getContext().getContentResolver().notifyChange(uri, null);
                // Returns the full array length whether or not rows were skipped. finally commits
                // before the caller gets the value.
                return values.length;
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                }
            }

            // Reached only after an exception in the try, including the one thrown for a null
            // values array.
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

}

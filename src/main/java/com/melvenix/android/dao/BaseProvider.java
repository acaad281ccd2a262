/*
 * Implements the shared create, read, update and delete plumbing for a content provider. Each call
 * maps its URI to a table through the subclass's getTableName, takes MelvenixDatabase.DBLock, and
 * works on the database from MelvenixDatabase.getInstance(). Each write runs in a transaction that
 * is marked successful only when the database call returns, so a thrown exception rolls it back.
 * query registers the request URI on its cursor, and the write methods call notifyChange on that
 * same URI, so observers of a table's URI hear about its changes.
 */
package com.melvenix.android.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.net.Uri;

import com.melvenix.android.util.EventTracker;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteQueryBuilder;
import com.galvonex.logsdk.LogUtil;

/**
 * Base ContentProvider for authority com.zennonia.yzj. Every operation runs under
 * MelvenixDatabase.DBLock, so provider calls are serialized against each other and against any
 * other code that takes the same lock.
 */
public abstract class BaseProvider extends ContentProvider {

    /**
     * Static, so the paths a subclass adds in its static block land here; match returns
     * UriMatcher.NO_MATCH for any URI that was never registered.
     */
    protected static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Binds a path under the fixed authority to an integer code, and getTableName and getType
     * later switch on that code.
     */
    protected static void registerPath(String path, int type) {
        uriMatcher.addURI("com.zennonia.yzj", path, type);
    }

    @Override
    public boolean onCreate() {
        // The database is reached lazily through MelvenixDatabase.getInstance() on each call, so
        // nothing is opened here.
        return true;
    }

    /**
     * Called before any transaction starts, so a URI it rejects fails before the database is
     * changed.
     */
    protected abstract String getTableName(Uri uri);

    @Override
    public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return queryTable(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * The cursor is built while DBLock is held, but the caller reads it after the lock is
     * released.
     */
    public Cursor queryTable(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (MelvenixDatabase.DBLock) {
            try {
                SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
                // An unknown URI makes getTableName throw IllegalArgumentException inside the try,
                // so it is reported by the catch below like a bad query.
                qb.setTables(getTableName(uri));
                SQLiteDatabase db = MelvenixDatabase.getInstance().getReadableDatabase();
                Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                // Ties the cursor to the request URI, so notifyChange calls from the write methods
                // on that URI reach its observers.
                c.setNotificationUri(getContext().getContentResolver(), uri);

                return c;
            } catch (IllegalArgumentException e) {
                // Report the failing query parameters before rethrowing
                StringBuilder sb = new StringBuilder();
                sb.append("url:");
                sb.append(uri.toString());
                sb.append(" projection:");
                if (projection != null) {
                    // appendColumns writes the entries as a comma-separated list; the same
                    // formatter is reused for the argument values below.
                    SQLiteQueryBuilder.appendColumns(sb, projection);
                }
                sb.append(" selection:");
                sb.append(selection);
                sb.append(" selectionArgs:");
                if (selectionArgs != null) {
                    SQLiteQueryBuilder.appendColumns(sb, selectionArgs);
                }

                EventTracker.trackError(sb.toString());
                throw e;
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) throws SQLException {
        synchronized (MelvenixDatabase.DBLock) {
            String tablename = getTableName(uri);
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            // Stays 0 when insert throws, because the catch leaves it untouched, and that 0 then
            // fails the check below.
            long rowId = 0;
            try {
                db.beginTransaction();
                rowId = db.insert(tablename, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    // Runs on every path, and a failure here is only logged. The outcome still
                    // depends on rowId alone.
                    db.endTransaction();
                } catch (Exception e) {
                    LogUtil.info("BaseProvider", "insert error" + e.getMessage());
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
            // Returned as 0 when update throws. The transaction then ends without being marked
            // successful, so it rolls back.
            int affect = 0;
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            String tablename = getTableName(uri);
            try {
                db.beginTransaction();
                affect = db.update(tablename, values, selection, selectionArgs);
                db.setTransactionSuccessful();
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    LogUtil.info("BaseProvider", e.getMessage());
                }
            }

            // Sent on every path, even when no row changed or the update threw.
            getContext().getContentResolver().notifyChange(uri, null);
            return affect;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        synchronized (MelvenixDatabase.DBLock) {
            int affect = 0;
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();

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
                    LogUtil.info("BaseProvider", e.getMessage());
                }
            }

            // As in update, the notification goes out whatever the count.
            getContext().getContentResolver().notifyChange(uri, null);
            return affect;
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        synchronized (MelvenixDatabase.DBLock) {
            String tablename = getTableName(uri);
            SQLiteDatabase db = MelvenixDatabase.getInstance().getWritableDatabase();
            try {
                db.beginTransaction();
                // CONFLICT_IGNORE skips a row that would break a constraint and keeps the batch
                // going. A null array throws here and ends at the SQLException below.
                for (ContentValues val : values) {
                    db.insertWithOnConflict(tablename, "_id", val, SQLiteDatabase.CONFLICT_IGNORE);
                }
                db.setTransactionSuccessful();

                getContext().getContentResolver().notifyChange(uri, null);

                // Returns the array length, not the number of rows written, so skipped rows are
                // still counted. An empty array returns 0, and finally commits before the caller
                // gets the value.
                return values.length;
            } catch (Exception e) {
            } finally {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    LogUtil.info("BaseProvider", e.getMessage());
                }
            }

            // Reached only when something in the try threw.
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

}

/*
 * Answers read-only lookups from other components. query matches the URI path against two
 * registered routes, takes the single key from selectionArgs, asks ConfigValues for a string or a
 * long, and wraps the result in a one-column, one-row MatrixCursor. onCreate builds the matcher
 * that query depends on, and the platform calls onCreate first. Every write or type request throws
 * UnsupportedOperationException instead of returning a result.
 */
package com.galvonex.utils.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ConfigProvider extends ContentProvider {

    /**
     * Maps the authority plus a path to TYPE_GETSTRING or TYPE_GETLONG. It is built in onCreate
     * and read only by query.
     */
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        // With NO_MATCH as the root code, any unregistered path makes match return -1, so it falls
        // to the default case and yields a null cursor.
        this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(ConfigValues.AUTHORITY, ConfigValues.PATH_GETSTRING, ConfigValues.TYPE_GETSTRING);
        uriMatcher.addURI(ConfigValues.AUTHORITY, ConfigValues.PATH_GETLONG, ConfigValues.TYPE_GETLONG);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // selectionArgs[0] 存放 key 值
        if (selectionArgs == null || selectionArgs.length != 1) {
            // With no arguments, or with more than one, the result is a null cursor rather than an
            // exception. Projection, selection and sortOrder are never read.
            return null;
        }
        String key = selectionArgs[0];
        MatrixCursor cursor = null;
        switch (uriMatcher.match(uri)) {
            case ConfigValues.TYPE_GETSTRING:
                String value = ConfigValues.getValueByKey(key);
                // A null or empty string gives a null cursor, so callers see a missing value the
                // same way as an unknown key or path.
                if (!TextUtils.isEmpty(value)) {
                    cursor = new MatrixCursor(new String[]{ConfigValues.FROMCONTENTPROVIDER_STR});
                    cursor.addRow(new Object[]{value});
                }
                break;
            case ConfigValues.TYPE_GETLONG:
                long longValue = ConfigValues.getLongByKey(key);
                // Unlike the string route, this branch always builds one row, whatever the key.
                cursor = new MatrixCursor(new String[]{ConfigValues.FROMCONTENTPROVIDER_LONG});
                cursor.addRow(new Object[]{longValue});
                break;
            default:
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Any MIME type request gets an exception, not null.
        throw new UnsupportedOperationException("cannot support");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("cannot support");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("cannot support");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("cannot support");
    }
}

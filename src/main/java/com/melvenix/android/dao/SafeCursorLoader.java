/*
 * Runs a CursorLoader query and returns null instead of propagating any exception thrown by the
 * query.
 */
package com.melvenix.android.dao;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

public class SafeCursorLoader extends CursorLoader {
    public SafeCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Callers receiving the load result must handle a null cursor.
     */
    @Override
    public Cursor loadInBackground() {
        try {
            return super.loadInBackground();
        } catch (Exception e) {
            // a failed query yields no cursor
        }
        return null;
    }
}

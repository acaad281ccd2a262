package com.melvenix.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.melvenix.android.config.RuntimeState;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.CursorWrapper;

/**
 * A DAO on one of the app's content providers whose rows belong to the current network
 * (mNetwork): row operations on getContentUri().
 */
public abstract class NetworkDao {

    protected final Context mContext;
    protected String mNetwork;

    public NetworkDao(Context context) {
        this.mContext = context;
        this.mNetwork = RuntimeState.getNetwork();
    }

    public Context getContext() {
        return mContext;
    }

    protected ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    protected abstract Uri getContentUri();

    public Uri insert(ContentValues values) {
        return getContentResolver().insert(getContentUri(), values);
    }

    public int bulkInsert(ContentValues[] values) {
        return getContentResolver().bulkInsert(getContentUri(), values);
    }

    public int update(ContentValues values, String where, String[] whereArgs) {
        return getContentResolver().update(getContentUri(), values, where, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return getContentResolver().delete(getContentUri(), where, whereArgs);
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return CursorWrapper.wrap(getContentResolver().query(getContentUri(), projection, selection, selectionArgs, sortOrder));
    }
}

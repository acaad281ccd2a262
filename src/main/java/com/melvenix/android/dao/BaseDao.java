package com.melvenix.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.CursorWrapper;

import java.util.List;

/**
 * A DAO on one of the app's content providers (MelvenixProvider/XTMelvenixProvider): rows of T
 * under getContentUri(), scoped by a category where the table has one.
 */
public abstract class BaseDao<T> {

    protected Context mContext;
    protected String mCategory;

    public BaseDao(Context context) {
        this(context, "");
    }

    public BaseDao(Context context, String category) {
        this.mContext = context;
        this.mCategory = category == null ? "" : category;
    }

    public Context getContext() {
        return mContext;
    }

    protected ContentResolver getContentResolver() {
        return mContext.getContentResolver();
    }

    protected abstract Uri getContentUri();

    public abstract int update(T t);

    public abstract void bulkInsert(List<T> list);

    public abstract int deleteAll();

    public abstract int deleteMore(int count);

    public abstract int delelteItem(T t);

    public abstract T query(String id);

    public abstract CursorLoader getCursorLoader();

    // Row operations on getContentUri() through the content provider.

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
        return query(getContentUri(), projection, selection, selectionArgs, sortOrder);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return CursorWrapper.wrap(getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder));
    }
}

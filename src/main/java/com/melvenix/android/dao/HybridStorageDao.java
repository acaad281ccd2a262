/*
 * Keeps string values keyed by appId and key in the HybridStorage table, acting as a per-app local
 * storage. An empty or null appId is replaced by "LocalStorage" in every public entry point, and
 * an empty key is rejected before any query. putValue builds an entity and hands it to saveEntity,
 * which updates the row matching appId and key or inserts one when none matched. getValue reads,
 * removeKey and clearApp delete, and getSize sums the stored value lengths. Writes that change
 * rows call notifyChange on the content URI.
 */
package com.melvenix.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.HybridStorageDBEntity;
import com.melvenix.android.util.StringUtils2;

import java.util.List;

public class HybridStorageDao extends BaseDao {

    private ContentResolver mContentResolver;

    public HybridStorageDao(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    public static final class HybridStorageTable implements BaseTableColumns {
        /**
         * valueLength is filled by putValue with the Java length of the value and is the column
         * getSize sums.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("HybridStorage")
                .addColumn("appId", Column.DataType.TEXT)
                .addColumn("key", Column.DataType.TEXT)
                .addColumn("value", Column.DataType.TEXT)
                .addColumn("valueLength", Column.DataType.INTEGER);
    }

    @Override
    protected Uri getContentUri() {
        return XTMelvenixProvider.hybridStorageUri;
    }

    @Override
    public Object query(String id) {
        return findById(id);
    }

    /**
     * Text columns go through StringUtils2.safeString, so a null value is stored in that
     * normalized form; valueLength is written as set on the entity.
     */
    public ContentValues toContentValues(@NonNull HybridStorageDBEntity model) {
        ContentValues values = new ContentValues();
        values.put("appId", StringUtils2.safeString(model.mAppId));
        values.put("key", StringUtils2.safeString(model.mKey));
        values.put("value", StringUtils2.safeString(model.mValue));
        values.put("valueLength", model.mValueLength);
        return values;
    }

    @Override
    public void bulkInsert(List models) {

    }

    public HybridStorageDBEntity findById(String id) {
        return null;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    @Override
    public int update(Object model) {
        return updateByKey((HybridStorageDBEntity) model);
    }

    @Override
    public int delelteItem(Object model) {
        return deleteByKey((HybridStorageDBEntity) model);
    }

    @Override
    public int deleteAll() {
        return 0;
    }

    @Override
    public int deleteMore(int count) {
        return 0;
    }

    /**
     * A null value is still saved, with valueLength 0; for value "abc" the row stores length 3.
     * Returns false without touching the database when key is empty.
     */
    public boolean putValue(@Nullable String appId, @NonNull String key, @Nullable String value) {
        if (TextUtils.isEmpty(appId)) {
            appId = "LocalStorage";
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        HybridStorageDBEntity hybridStorageDBEntity = new HybridStorageDBEntity();
        hybridStorageDBEntity.mAppId = appId;
        hybridStorageDBEntity.mKey = key;
        hybridStorageDBEntity.mValue = value;
        hybridStorageDBEntity.mValueLength = value != null ? value.length() : 0;

        return saveEntity(hybridStorageDBEntity);
    }

    /**
     * Returns null for an empty key or when no row matches; if several rows share appId and key,
     * only the first cursor row is read.
     */
    public String getValue(String appId, String key) {
        if (TextUtils.isEmpty(appId)) {
            appId = "LocalStorage";
        }
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        String whereClause = "appId" + " = ? "
                + " and " + "key" + " = ? ";
        String[] whereArgs = new String[]{appId, key};
        Cursor cursor = super.query(null, whereClause, whereArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndex("value"));
            }
            cursor.close();
        }
        return value;
    }

    /**
     * True only when at least one row was deleted; the notification comes from deleteByKey.
     */
    public boolean removeKey(String appId, String key) {
        if (TextUtils.isEmpty(appId)) {
            appId = "LocalStorage";
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        HybridStorageDBEntity dbEntity = new HybridStorageDBEntity();
        dbEntity.mAppId = appId;
        dbEntity.mKey = key;
        int deleteCount = deleteByKey(dbEntity);
        return deleteCount > 0;
    }

    /**
     * Returns true whether or not any rows existed; notifyChange is sent only when the delete
     * removed something.
     */
    public boolean clearApp(String appId) {
        if (TextUtils.isEmpty(appId)) {
            appId = "LocalStorage";
        }

        String whereClause = "appId" + " = ? ";
        String[] whereArgs = new String[]{appId};

        if (super.delete(whereClause, whereArgs) > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }

        return true;
    }

    /**
     * Asks the database for one aggregate column, aliased size, summing valueLength over the app's
     * rows; two values of lengths 3 and 5 give 8. The lengths count UTF-16 chars from
     * String.length, not bytes.
     */
    public int getSize(String appId) {
        int size = 0;
        String whereClause = "appId" + " = ? ";
        String[] whereArgs = new String[]{TextUtils.isEmpty(appId) ? "LocalStorage" : appId};
        String[] projects = new String[]{"sum(valueLength) as 'size'"};
        Cursor cursor = super.query(projects, whereClause, whereArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                size = cursor.getInt(cursor.getColumnIndex("size"));
            }
            cursor.close();
        }
        return size;
    }

    /**
     * The update path notifies inside updateByKey and the insert path notifies here; returns true
     * when either path changed a row.
     */
    public boolean saveEntity(HybridStorageDBEntity hybridStorageEntity) {
        int updateCount = updateByKey(hybridStorageEntity);

        if (updateCount > 0) {
            return true;
        }

        ContentValues content = toContentValues(hybridStorageEntity);

        int count = super.bulkInsert(new ContentValues[]{content});

        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }
        return count > 0;
    }

    /**
     * Where arguments are the raw entity fields; putValue reaches here with appId already
     * defaulted and key checked non-empty.
     */
    public int updateByKey(HybridStorageDBEntity entity) {
        String whereClause = "appId" + " = ? "
                + " and " + "key" + " = ? ";
        String[] whereArgs = new String[]{entity.mAppId, entity.mKey};

        int count = super.update(toContentValues(entity), whereClause, whereArgs);

        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }

        return count;
    }

    /**
     * Matches on appId and key with the raw fields, as updateByKey does, and notifies when a row
     * was removed.
     */
    public int deleteByKey(HybridStorageDBEntity entity) {
        String whereClause = "appId" + " = ? "
                + " and " + "key" + " = ? ";
        String[] whereArgs = new String[]{entity.mAppId, entity.mKey};
        int count = super.delete(whereClause, whereArgs);

        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }

        return count;
    }
}

/*
 * Stores a user's emotion entries (pack, user, type, emoji id, time and two thumbnail ids) in the
 * Emotion table through the BaseDao helpers and this DAO's content URI. A row is identified by the
 * three columns userId, emojiId and emotionPack. Every write path converts entities with
 * toContentValues and matches keys with the same normalized arguments. Writes that change at least
 * one row call notifyChange on getContentUri so observers reload. The read methods queryByPack,
 * countByPack and existsEntity are scoped to the current user from Me.get().
 */
package com.melvenix.android.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.melvenix.android.data.database.BaseTableColumns;
import com.melvenix.android.data.database.Column;
import com.melvenix.android.data.database.JsonCacheTable;
import com.melvenix.android.data.database.SQLiteTable;
import com.melvenix.android.domain.EmotionDBEntity;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.tencent.wcdb.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EmotionDao extends BaseDao {

    /**
     * Used only to send notifyChange on getContentUri after a write reports a changed row.
     */
    private ContentResolver mContentResolver;

    public EmotionDao(Context context) {
        super(context);
        mContentResolver = context.getContentResolver();
    }

    public static final class EmotionTable implements BaseTableColumns {
        /**
         * Column names here are the literal keys used in toContentValues, the where clauses and
         * the cursor reads in queryByPack, so a rename must be made in all of them; emotionType is
         * the only INTEGER column.
         */
        public static final SQLiteTable TABLE = new JsonCacheTable("Emotion")
                .addColumn("emotionPack", Column.DataType.TEXT)
                .addColumn("userId", Column.DataType.TEXT)
                .addColumn("emotionType", Column.DataType.INTEGER)
                .addColumn("emojiId", Column.DataType.TEXT)
                .addColumn("lastTime", Column.DataType.TEXT)
                .addColumn("sThumbnailId", Column.DataType.TEXT)
                .addColumn("dThumbnailId", Column.DataType.TEXT);
    }

    @Override
    protected Uri getContentUri() {
        return MelvenixProvider.emotionUri;
    }

    @Override
    public Object query(String id) {
        return findById(id);
    }

    /**
     * Each TEXT column goes through StringUtils2.safeString, the same normalization the key
     * lookups apply to their arguments, so stored values and where arguments are compared in the
     * same form; emotionType is stored exactly as getType returns it.
     */
    public ContentValues toContentValues(EmotionDBEntity model) {
        ContentValues values = new ContentValues();
        values.put("emotionPack", StringUtils2.safeString(model.getEmotionPack()));
        values.put("userId", StringUtils2.safeString(model.getUserId()));
        values.put("emotionType", model.getType());
        values.put("emojiId", StringUtils2.safeString(model.getEmotionId()));
        values.put("lastTime", StringUtils2.safeString(model.getTime()));
        values.put("sThumbnailId",
                StringUtils2.safeString(model.getStaticThumbnailId()));
        values.put("dThumbnailId",
                StringUtils2.safeString(model.getDynmicThumbnailId()));
        return values;
    }

    @Override
    public void bulkInsert(List models) {
        int count = 0;
        if (models != null && models.size() > 0) {
            ContentValues[] array = new ContentValues[models.size()];
            for (int i = 0; i < models.size(); i++) {
                array[i] = toContentValues((EmotionDBEntity) models.get(i));
            }

            count = super.bulkInsert(array);
        }

        // Notifies once for the whole batch, and only when BaseDao reports at least one inserted
        // row.
        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }
    }

    /**
     * Deletes one key at a time and sums the counts; deleteByKey sends no notification, so
     * observers get a single notifyChange at the end. A null list throws NullPointerException.
     */
    public int deleteEntities(List<EmotionDBEntity> entities) {
        int count = 0;
        for (int i = 0; i < entities.size(); i++) {
            int curCount = deleteByKey(entities.get(i));
            count += curCount;
        }

        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }
        return count;
    }

    public EmotionDBEntity findById(String id) {
        return null;
    }

    @Override
    public CursorLoader getCursorLoader() {
        return null;
    }

    @Override
    public int update(Object model) {
        return updateByKey((EmotionDBEntity) model);
    }

    @Override
    public int delelteItem(Object model) {
        return removeEntity((EmotionDBEntity) model);
    }

    /**
     * Upsert: each entity is first updated by key, and only the ones that matched no row are
     * inserted in one batch. For three entities where two already exist, two updates run (each
     * notifying inside updateByKey) and one row is inserted.
     */
    public int saveAll(List<EmotionDBEntity> models) {
        int count = 0;
        List<EmotionDBEntity> unSaveEntitiies = new ArrayList<EmotionDBEntity>();
        for (EmotionDBEntity entity : models) {
            int updateCount = updateByKey(entity);
            if (updateCount > 0) {
                count += updateCount;
                continue;
            } else {
                unSaveEntitiies.add(entity);
            }
        }

        if (unSaveEntitiies.size() > 0) {
            ContentValues[] contents = new ContentValues[unSaveEntitiies.size()];
            for (int i = 0; i < unSaveEntitiies.size(); i++) {
                contents[i] = toContentValues(unSaveEntitiies.get(i));
            }
            count += super.bulkInsert(contents);
        }

        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }
        return 0;
    }

    /**
     * Where arguments go through safeString like the stored values, so a null getter still
     * matches the stored row and saveAll updates it instead of inserting a duplicate.
     */
    public int updateByKey(EmotionDBEntity model) {
        // toContentValues also writes the three key columns, with the same normalized values the
        // where clause matches on, so an update never moves a row to a different key.
        int count = super.update(toContentValues(model), "userId" + " = ? "
                        + " and " + "emojiId" + " = ? "
                        + " and " + "emotionPack" + " = ? ",
                new String[]{StringUtils2.safeString(model.getUserId()),
                        StringUtils2.safeString(model.getEmotionId()),
                        StringUtils2.safeString(model.getEmotionPack())});

        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }

        return count;
    }

    @Override
    public int deleteAll() {
        // Bypasses BaseDao and the content URI: holds DBLock, opens the shared melvenix.db helper
        // for writing and deletes every row of Emotion directly, without calling notifyChange.
        synchronized (MelvenixDatabase.DBLock) {
            MelvenixDatabase.MelvenixOpenHelper helper = MelvenixDatabase.getInstance();
            SQLiteDatabase db = helper.getWritableDatabase();
            return db.delete("Emotion", null, null);
        }
    }

    /**
     * Same three-column key and normalized arguments as updateByKey; it sends no notification
     * itself, which is left to removeEntity and deleteEntities.
     */
    private int deleteByKey(EmotionDBEntity model) {
        return super.delete("userId" + " = ? "
                        + " and " + "emojiId" + " = ? "
                        + " and " + "emotionPack" + " = ? ",
                new String[]{StringUtils2.safeString(model.getUserId()),
                        StringUtils2.safeString(model.getEmotionId()),
                        StringUtils2.safeString(model.getEmotionPack())});
    }

    @Override
    public int deleteMore(int count) {
        return 0;
    }

    /**
     * The user id comes from Me.get() and the pack argument is not passed through safeString;
     * orderby is handed to BaseDao.query as given. Returns an empty list, never null, when the
     * cursor is null or has no rows.
     */
    public List<EmotionDBEntity> queryByPack(String emotionPack, String orderby) {
        List<EmotionDBEntity> list = new ArrayList<EmotionDBEntity>();
        String whereClause = "userId" + " = ? "
                + " and " + "emotionPack" + " = ? ";
        String[] whereArgs = new String[]{Me.get().getUserId(), emotionPack};
        Cursor cursor = super.query(null, whereClause, whereArgs, orderby);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                EmotionDBEntity model = new EmotionDBEntity();
                // Columns are looked up by name on each row, so the read does not depend on column
                // order in the projection.
                model.setEmotionPack(cursor.getString(cursor.getColumnIndex("emotionPack")));
                model.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                model.setType(cursor.getInt(cursor.getColumnIndex("emotionType")));
                model.setEmotionId(cursor.getString(cursor.getColumnIndex("emojiId")));
                model.setTime(cursor.getString(cursor.getColumnIndex("lastTime")));
                model.setStaticThumbnailId(cursor.getString(cursor.getColumnIndex("sThumbnailId")));
                model.setDynmicThumbnailId(cursor.getString(cursor.getColumnIndex("dThumbnailId")));
                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Loads the matching rows only to read getCount; orderby has no effect on the result, and a
     * null cursor gives 0.
     */
    public int countByPack(String emotionPack, String orderby) {
        List<EmotionDBEntity> list = new ArrayList<EmotionDBEntity>();
        String whereClause = "userId" + " = ? "
                + " and " + "emotionPack" + " = ? ";
        String[] whereArgs = new String[]{Me.get().getUserId(), emotionPack};
        Cursor cursor = super.query(null, whereClause, whereArgs, orderby);
        int count = cursor != null ? cursor.getCount() : 0;
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Backs delelteItem; notifies only when at least one row was deleted.
     */
    public int removeEntity(EmotionDBEntity entity) {
        int count = deleteByKey(entity);
        if (count > 0) {
            mContentResolver.notifyChange(getContentUri(), null);
        }
        return count;
    }

    /**
     * True when at least one row matches the current user, the pack and the emoji id; unlike the
     * key writes, these arguments are not passed through safeString.
     */
    public boolean existsEntity(String emotionId, String emotionPack, String orderby) {
        List<EmotionDBEntity> list = new ArrayList<EmotionDBEntity>();
        String whereClause = "userId" + " = ? "
                + " and " + "emotionPack" + " = ? "
                + " and " + "emojiId" + " = ? ";
        String[] whereArgs = new String[]{Me.get().getUserId(), emotionPack, emotionId};
        Cursor cursor = super.query(null, whereClause, whereArgs, orderby);
        int count = cursor != null ? cursor.getCount() : 0;
        if (cursor != null) {
            cursor.close();
        }
        return count > 0;
    }
}

/*
 * Reads and writes group classifications in the ClassifyTypeCache table, and keeps the classifyId
 * column of the group cache table in step with them. Each method works on StoreManager's writable
 * database, either directly or through a handle passed in by the caller. Changes that touch
 * several rows run in one transaction, so a failure rolls the whole change back. Rows map to
 * GroupClassifyEntity through toContentValues and parseCursor. upsertEntity and saveEntity insert
 * only when an update by classifyId changed no row. In the group table an empty classifyId marks a
 * group with no classification.
 */
package com.galvonex.im.group.filter.cache;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.commons.store.Store;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.domain.GroupClassifyEntity;

import java.util.ArrayList;
import java.util.List;

public class GroupClassifyCache {

    private static GroupClassifyCache instance;

    private GroupClassifyCache() {
    }

    /**
     * Lazily creates the single instance, using a second null check inside the class lock so two
     * threads racing here still build only one.
     */
    public static GroupClassifyCache getInstance() {
        if (instance == null) {
            synchronized (GroupClassifyCache.class) {
                if (instance == null) {
                    instance = new GroupClassifyCache();
                }
            }
        }
        return instance;
    }

    /**
     * Maps an entity to a ClassifyTypeCache row. recommend is turned into 1 or 0 for the INTEGER
     * column, so recommend=true is stored as 1.
     */
    private ContentValues toContentValues(GroupClassifyEntity item) {
        ContentValues values = new ContentValues();
        values.put(ClassifyTypeCache.CLASSIFYID, item.id);
        values.put(ClassifyTypeCache.CLASSIFYNAME, item.name);
        values.put(ClassifyTypeCache.COUNT, item.count);
        values.put(ClassifyTypeCache.ORDER, item.order);
        values.put(ClassifyTypeCache.RECOMMEND, item.recommend ? 1 : 0);
        return values;
    }

    /**
     * The cursor must already sit on a row. Only a stored 1 reads back as recommend=true; 0 or any
     * other integer gives false.
     */
    private static GroupClassifyEntity parseCursor(Cursor cursor) {
        GroupClassifyEntity classifyTypeCache = new GroupClassifyEntity();
        classifyTypeCache.id = cursor.getString(cursor.getColumnIndex(ClassifyTypeCache.CLASSIFYID));
        classifyTypeCache.name = cursor.getString(cursor.getColumnIndex(ClassifyTypeCache.CLASSIFYNAME));
        classifyTypeCache.count = cursor.getInt(cursor.getColumnIndex(ClassifyTypeCache.COUNT));
        classifyTypeCache.order = cursor.getInt(cursor.getColumnIndex(ClassifyTypeCache.ORDER));
        classifyTypeCache.recommend = cursor.getInt(cursor.getColumnIndex(ClassifyTypeCache.RECOMMEND)) == 1;
        return classifyTypeCache;
    }

    /**
     * Makes the listed groups the full membership of classifyId in the group cache table, in one
     * transaction. An empty classifyId makes the call do nothing, and entries with an empty
     * groupId are skipped. The classification's own classifyCount column is left as it is.
     */
    public void setClassifyGroups(List<GroupClassifyEntity> groups, String classifyId) {
        if (TextUtils.isEmpty(classifyId)) {
            return;
        }
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("classifyId", "");
            //重置该分类
            db.update(GroupCacheItem.DUMY.getStoreName(), values, "classifyId = ?", new String[]{classifyId});

            for (GroupClassifyEntity entity : groups) {
                if (TextUtils.isEmpty(entity.groupId)) {
                    continue;
                }
                ContentValues changeGroupf = new ContentValues();
                changeGroupf.put("classifyId", classifyId);
                db.update(GroupCacheItem.DUMY.getStoreName(), changeGroupf, "groupId = ?", new String[]{entity.groupId});
            }
            // Without this mark, endTransaction rolls back both the reset and every assignment.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Moves one group to newClassifyId and shifts each classification's count by one, in a single
     * transaction. An empty newClassifyId raises no count, and an empty oldClassifyId lowers none.
     * Counts change only for classification rows that already exist.
     */
    public void changeGroupClassify(String groupId, String oldClassifyId, String newClassifyId){
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        GroupClassifyEntity entity = new GroupClassifyEntity();
        entity.groupId = groupId;
        entity.id = newClassifyId;
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            db.beginTransaction();
            //转移到新分类
            ContentValues changeGroupf = new ContentValues();
            changeGroupf.put("classifyId", newClassifyId);
            db.update(GroupCacheItem.DUMY.getStoreName(), changeGroupf, "groupId = ?", new String[]{groupId});

            if (!TextUtils.isEmpty(newClassifyId) ) {
                // findClassify is given the same db, so the read runs inside this open
                // transaction.
                GroupClassifyEntity classifyEn = getInstance().findClassify(db, newClassifyId);
                if (classifyEn != null) {
                    classifyEn.count += 1;
                    getInstance().upsertEntity(db, classifyEn);
                }
            }
            if (!TextUtils.isEmpty(oldClassifyId)) {
                GroupClassifyEntity classifyEn = getInstance().findClassify(db, oldClassifyId);
                if (classifyEn != null) {
                    classifyEn.count -= 1;
                    // Clamped so that a count that was already 0 stays 0 instead of becoming -1.
                    if(classifyEn.count < 0){
                        classifyEn.count = 0;
                    }
                    getInstance().upsertEntity(db, classifyEn);
                }
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    /**
     * Uses the caller's database so the write joins the caller's transaction. It updates the row
     * with the same classifyId and inserts only when that update changed zero rows, so repeated
     * calls keep a single row per id.
     */
    public void upsertEntity(SQLiteDatabase db, GroupClassifyEntity en){
        ContentValues values = toContentValues(en);
        //存在就修改
        int count = db.update(ClassifyTypeCache.STORENAME,
                values, ClassifyTypeCache.CLASSIFYID + "=?", new String[]{en.id});
        if (count == 0) {
            db.insert(ClassifyTypeCache.STORENAME, null, values);
        }
    }

    /**
     * 获取所有分类组
     */
    public List<GroupClassifyEntity> getAllClassifies() {
        // Returns every classification sorted by classifyOrder ascending. It returns null rather
        // than an empty list when the table is empty or the query throws, so callers must check
        // for null.
        Cursor cursor = null;
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            cursor = db.query(ClassifyTypeCache.STORENAME, null, null, null, null, null, ClassifyTypeCache.ORDER);

            if (cursor != null && cursor.moveToFirst()) {
                List<GroupClassifyEntity> beans;
                int num = cursor.getCount();
                beans = new ArrayList<>(num);

                // Loops over the row count taken after moveToFirst, moving forward after each
                // parse so every row is read exactly once.
                for (int i = 0; i < num; i++) {
                    beans.add(parseCursor(cursor));
                    cursor.moveToNext();
                }
                return beans;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Same walk as getAllClassifies, but keeps only rows whose recommend is 0, in classifyOrder.
     * Returns null when none match or on an error.
     */
    public List<GroupClassifyEntity> getNonRecommendClassifies() {
        Cursor cursor = null;
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            cursor = db.query(ClassifyTypeCache.STORENAME, null, ClassifyTypeCache.RECOMMEND + " = ? ", new String[]{"0"}, null, null, ClassifyTypeCache.ORDER);
            if (cursor != null && cursor.moveToFirst()) {
                List<GroupClassifyEntity> beans;
                int num = cursor.getCount();
                beans = new ArrayList<>(num);

                for (int i = 0; i < num; i++) {
                    beans.add(parseCursor(cursor));
                    cursor.moveToNext();
                }
                return beans;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Queries through the given database, so a caller inside a transaction sees its own
     * uncommitted writes. Returns null for an empty id, for no matching row, or when the query
     * throws (the exception is swallowed).
     */
    public GroupClassifyEntity findClassify(SQLiteDatabase db, String classifyId) {
        if (TextUtils.isEmpty(classifyId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(ClassifyTypeCache.STORENAME, null, ClassifyTypeCache.CLASSIFYID + " = ?", new String[]{classifyId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return parseCursor(cursor);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 保存群组分类信息
     */
    public void saveEntity(GroupClassifyEntity classify) {
        // Upserts one classification outside any transaction: it updates by classifyId first and
        // inserts only when no row changed. A null argument is ignored.
        if (classify == null) {
            return;
        }
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        ContentValues values = toContentValues(classify);
        //存在就修改
        int count = db.update(ClassifyTypeCache.STORENAME,
                values, ClassifyTypeCache.CLASSIFYID + "=?", new String[]{classify.id});
        if (count == 0) {
            db.insert(ClassifyTypeCache.STORENAME, null, values);
        }
    }

    /**
     * Replaces the whole classification table in one transaction: delete every row, then insert
     * each item in list order. A null or empty list leaves the table as it is rather than clearing
     * it.
     */
    public void replaceAll(List<GroupClassifyEntity> cacheItems) {

        if (cacheItems == null || cacheItems.size() == 0)
            return;

        Store store = ClassifyTypeCache.DUMY;
        SQLiteDatabase db = StoreManager.getWritableDatabase();

        db.beginTransaction();
        try {
            db.delete(store.getStoreName(), null, null);
            for (int i = 0; i < cacheItems.size(); i++) {
                db.insert(store.getStoreName(), null, toContentValues(cacheItems.get(i)));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * Removing the classification and clearing classifyId on its groups happen together, so no
     * group is left pointing at a deleted id.
     */
    public void deleteClassify(String classifyId) {
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(ClassifyTypeCache.STORENAME, ClassifyTypeCache.CLASSIFYID + " = ?", new String[]{classifyId});
            ContentValues values = new ContentValues();
            values.put("classifyId", "");

            //重置该分类
            db.update(GroupCacheItem.DUMY.getStoreName(), values, "classifyId = ?", new String[]{classifyId});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 获取群组当前所属分类
     */
    public GroupClassifyEntity getClassifyByGroupId(String groupId) {
        // Reads the group's classifyId from the group cache table, then loads that classification
        // with findClassify on the same handle. Returns null for an empty groupId, an unknown
        // group, a group whose classifyId is empty, or an id with no classification row.
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }

        GroupClassifyEntity classify = null;

        Cursor cursor = null;
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            db.beginTransaction();

            cursor = db.query(GroupCacheItem.DUMY.getStoreName(), new String[]{"classifyId"}, "groupId = ? ", new String[]{groupId}, null, null, null);
            String classifyId = null;
            if (cursor != null && cursor.moveToFirst()) {
                classifyId = cursor.getString(cursor.getColumnIndex("classifyId"));
            }
            if (TextUtils.isEmpty(classifyId)) {
                // This early return skips setTransactionSuccessful. The finally block still closes
                // the cursor and ends the transaction.
                return null;
            }

            classify = getInstance().findClassify(db, classifyId);
            db.setTransactionSuccessful();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
        return classify;
    }

    /**
     * 根据分类id 获取分类
     */
    public GroupClassifyEntity getClassifyById(String classifyId) {
        // Same lookup as findClassify, but on StoreManager's database. Returns null for an empty
        // id, for no row, or on a swallowed query error.
        if (TextUtils.isEmpty(classifyId)) {
            return null;
        }

        Cursor cursor = null;
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            cursor = db.query(ClassifyTypeCache.STORENAME, null, ClassifyTypeCache.CLASSIFYID + " = ?", new String[]{classifyId}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return parseCursor(cursor);
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * Counts groups in the group cache table whose classifyId equals the id, passing it as a bound
     * argument. The number is computed live, separate from the stored classifyCount. Returns 0 for
     * an empty id or when no row comes back.
     */
    public int countGroupsInClassify(String classifyId) {
        if (TextUtils.isEmpty(classifyId)) {
            return 0;
        }

        StringBuilder sql = new StringBuilder();
        sql.append("SELECT COUNT(*) FROM ").append(GroupCacheItem.DUMY.getStoreName());
        sql.append(" WHERE ").append("classifyId").append(" = ?");

        Cursor cursor = null;
        SQLiteDatabase db = StoreManager.getWritableDatabase();
        try {
            cursor = db.rawQuery(sql.toString(), new String[]{classifyId});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }
}

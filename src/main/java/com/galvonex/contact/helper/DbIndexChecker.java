/*
 * Makes sure the person cache table in two databases has an index named PersonCacheItem_PID.
 * checkIndexes does its work on a new thread. For each database it asks sqlite_master whether that
 * index exists; if it does not, it deletes rows with a repeated personId and then creates the
 * index. The internal database is checked through DbHelper and the external one through DbManager.
 * The result goes on the main thread to an optional CheckCallback.
 */
package com.galvonex.contact.helper;

import com.melvenix.android.dao.MelvenixDatabase;
import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.db.core.DbHelper;
import com.galvonex.db.core.DbManager;
import com.galvonex.db.core.DbSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * Db index checker
 */
public class DbIndexChecker {
    private static DbIndexChecker instance;

    /**
     * Called with true once both checks end without an exception escaping, whether or not any
     * index was built, and with false when the chain throws.
     */
    public interface CheckCallback {
        void onFinished(boolean success);
    }

    private void removeDuplicatePersons(DbSession session) {
        // If the delete fails, the failure is swallowed and checkIndexes still goes on to create
        // the index.
        try {
            com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "开始更新...");
            // Keeps only the row with the highest rowid for each personId. Example: rows 3 and 7
            // share one personId, so row 3 is deleted and row 7 stays; a personId that appears on
            // only one row is untouched.
            String sql = "delete from PersonCacheItem where PersonCacheItem.rowid not in(select max(PersonCacheItem.rowid) from PersonCacheItem group by personId)";
            session.execSQL(sql);
            com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "删除结束...");
        } catch (Exception e) {
            // ignore error
        }
    }

    public static DbIndexChecker getInstance() {
        if (instance == null) {
            synchronized (DbIndexChecker.class) {
                instance = new DbIndexChecker();
            }
        }
        return instance;
    }

    private boolean needsInternalIndex() {
        boolean needIndex = false;
        Cursor cursor = null;
        SQLiteDatabase db = DbHelper.getInstance().getDatabase();
        try {
            // No matching row in sqlite_master means the index is missing. If the query throws,
            // needIndex stays false, so this database is left alone on this run.
            cursor = db.query("sqlite_master", null, "type = 'index' and name = 'PersonCacheItem_PID'", null, null, null, null);
            if (cursor.getCount() <= 0) {
                needIndex = true;
            }
        } catch (Exception e) {
            com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "判断内部索引存在抛错..." + e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            ContextUtils.closeCursor(cursor);
        }
        return needIndex;
    }

    private boolean needsExternalIndex() {
        boolean needIndex = false;
        Cursor cursor = null;
        try {
            // Same check as needsInternalIndex, but sent through DbManager's query.
            cursor = DbManager.getInstance().query("sqlite_master", null, "type = 'index' and name = 'PersonCacheItem_PID'", null, null, null, null);
            if (cursor.getCount() <= 0) {
                needIndex = true;
            }
        } catch (Exception e) {
            com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "判断外部索引存在抛错..." + e.getMessage());
        } finally {
            ContextUtils.closeCursor(cursor);
        }
        return needIndex;
    }

    private DbIndexChecker() {
    }

    /**
     * Check and create db indexes
     */
    public void checkIndexes(final CheckCallback callback) {
        // The internal database is handled first, then the external one. An exception from either
        // createPersonIdIndex call jumps straight to the error consumer and skips whatever steps
        // remain.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                String message;
                com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "判断内部人员表是否有索引");
                if (needsInternalIndex()) {
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "判断内部人员表是没有索引，需要更新,,,");
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "开始清除重复人员数据");
                    removeDuplicatePersons(DbHelper.getInstance());
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "清除完毕，开始创建索引");
                    PersonCacheDao2.createPersonIdIndex(DbHelper.getInstance().getDatabase());
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "创建索引成功");
                    message = "流程結束";
                } else {
                    message = "判断内部人员表是有索引";
                }
                com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", message);

                // The second database is checked through DbManager, but its index is created on
                // MelvenixDatabase's writable database.
                if (needsExternalIndex()) {
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "判断外部人员表是没有索引，需要更新,,,");
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "开始清除重复人员数据");
                    removeDuplicatePersons(DbManager.getInstance());
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "清除完毕，开始创建索引");
                    PersonCacheDao2.createPersonIdIndex(MelvenixDatabase.getInstance().getWritableDatabase());
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "创建索引成功");
                    message = "流程結束";
                } else {
                    message = "判断外部人员表是有索引";
                }
                com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", message);

                // The emitted value is always true; the success consumer ignores it and reports
                // true.
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean hasIndex) throws Exception {
                    // A null callback is allowed; the index work runs either way.
                    if (null != callback) {
                        callback.onFinished(true);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    com.galvonex.logsdk.LogUtil.info("DBIndexUploadChecker", "创建索引抛错..." + throwable.getMessage());
                    if (null != callback) {
                        callback.onFinished(false);
                    }
                }
            });
    }
}

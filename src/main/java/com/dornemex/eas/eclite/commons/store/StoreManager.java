/*
 * Keeps one WCDB SQLite database per user folder that holds the app's cache tables, and gives
 * static helpers to insert, update and delete rows in them. Each table is described by a Store
 * prototype. The constructor clears the prototypes, registers them again in a fixed order with
 * each name and column list, then builds a StoreDbHelper over the folder from CommonConstants and
 * opens a writable and a readable handle. On a fresh database the helper creates every table. On a
 * version bump it rebuilds each table whose stored CREATE text differs, copying the shared columns
 * across, then runs version-gated data fixes. getInstance builds a new manager whenever the
 * database folder changes, and reset closes the old handles before the new manager takes over.
 */
package com.dornemex.eas.eclite.commons.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.AppListCacheItem;
import com.dornemex.eas.eclite.cache.ChatTopCacheItem;
import com.dornemex.eas.eclite.cache.GroupAppListCacheItem;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.cache.HybridLocalStorageItem;
import com.dornemex.eas.eclite.cache.InviteCacheItem;
import com.dornemex.eas.eclite.cache.MsgCacheItem;
import com.dornemex.eas.eclite.cache.MsgSliceCacheItem;
import com.dornemex.eas.eclite.cache.MsgUnreadCacheItem;
import com.dornemex.eas.eclite.cache.NewColleaguesCacheItem;
import com.dornemex.eas.eclite.cache.ParticipantCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.cache.PublicGroupCacheItem;
import com.dornemex.eas.eclite.cache.RecentContactCacheItem;
import com.dornemex.eas.eclite.cache.RedCircleAppListCacheItem;
import com.dornemex.eas.eclite.cache.RelatedPersonCacheItem;
import com.dornemex.eas.eclite.cache.SignRemindNewCacheItem;
import com.dornemex.eas.eclite.cache.TagCacheItem;
import com.dornemex.eas.eclite.cache.TagRingCacheItem;
import com.dornemex.eas.eclite.cache.TodoMsgStatusCacheItem;
import com.dornemex.eas.eclite.commons.CommonConstants;
import com.dornemex.eas.eclite.ui.utils.WorkspaceHelper;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.galvonex.checkin.data.database.CheckinPointItem;
import com.galvonex.checkin.data.database.CheckinSignConfigOfflineItem;
import com.galvonex.checkin.data.database.CheckinSignItem;
import com.galvonex.checkin.data.database.CheckinSignOfflineItem;
import com.galvonex.im.forceTopPub.ForceTopPubCache;
import com.galvonex.im.group.filter.cache.ClassifyTypeCache;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.participant.hash.ParticipantsMd5Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The table registry (stores, storeColumns) is static and shared by every instance, while the
 * helper and the database handles belong to the current instance. Building a new instance empties
 * and refills the registry.
 */
public class StoreManager {
    /**
     * Registered Store prototypes in registration order. onCreate and onUpgrade walk this list, so
     * tables are created and migrated in this order.
     */
    private static List<Store> stores = new ArrayList<Store>();
    private static List<Store> pendingStores = new ArrayList<Store>();
    private SQLiteDatabase writableDb;//可读写库
    private SQLiteDatabase readableDb;//可读库
    /**
     * Schema version handed to the helper. Raising it makes the helper call onUpgrade with the
     * stored version, which drives the oldVersion checks there.
     */
    private static int dbVersion = 166;//db数据库版本
    /**
     * Maps a store name to the column array from genCOLS(), read back through getColumns.
     */
    private static HashMap<String, String[]> storeColumns = new HashMap<String, String[]>();
    private StoreDbHelper dbHelper;
    private static volatile StoreManager instance;

    /**
     * Creates and migrates the schema from the static store list. It keeps the context only to
     * pass it on to onSchemaReady.
     */
    public static class StoreDbHelper extends DbOpenHelper {

        private Context context;

        public StoreDbHelper(Context context, String attachStore, String storeName, int dbVersion) {
            // openDatabase passes the user folder as attachStore and dbName as storeName.
            super(context, attachStore, storeName, null, StoreManager.dbVersion);
            this.context = context;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs on a database that has no schema yet. For each store it runs the CREATE
            // statement, then the optional post-create statement, in registration order. Any
            // SQLException ends the loop and is only logged, so the stores after it are not
            // created and onSchemaReady is not reached.
            try {
                for (final Store store : stores) {

                    String sql = store.getCreateSQL();

                    // an empty create statement stops creating the remaining stores
                    if (StringUtils2.isEmpty(sql)) return;

                    LogUtil.info("StoreManager", sql);
                    db.execSQL(sql);

                    String postsql = store.getPostCreatSQL();
                    if (StringUtils2.isEmpty(postsql)) continue;
                    LogUtil.info("StoreManager", postsql);
                    db.execSQL(postsql);
                }
                onSchemaReady(context, this, db);
            } catch (SQLException e) {
                LogUtil.error("StoreManager", "appdb create error:", e);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Empties every registered table, then reruns onCreate on the same database.
            LogUtil.warn("Downgrade database from version " + oldVersion + " to " + newVersion);

            for(final Store store : stores) {
                db.delete(store.getStoreName(), null, null);
            }

            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 查询现存的table
            try {
                LogUtil.info("StoreManager", "db update  oldversion:" + oldVersion + "   newversion:" + newVersion);
                // items maps each existing table name to the CREATE text SQLite stored for it.
                // Comparing that text with getCreateSQL() is how a changed table is detected.
                Map<String, String> items = new HashMap<String, String>();

                Cursor cursor = null;
                try {
                    // A failure here is only logged. Tables missing from items are then treated as
                    // new by the loop below.
                    cursor = db.rawQuery("select name, sql from sqlite_master where type=?", new String[]{"table"});
                    // 将现存的table添加到items里
                    cursor.moveToFirst();
                    int count = cursor.getCount();
                    for (int i = 0; i < count; i++) {
                        items.put(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("sql")));
                        cursor.moveToNext();
                    }
                } catch (Exception e) {
                    LogUtil.verbose("StoreManager", e.getMessage(), e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }

                for (final Store store : stores) {
                    // MsgCacheItem is never rebuilt in this loop. Its new columns come from the
                    // version-gated ALTER statements further down, which keep its existing rows.
                    if (TextUtils.equals(MsgCacheItem.DUMY.getStoreName(), store.getStoreName())) continue;
                    boolean isNew = false;
                    if (!items.containsKey(store.getStoreName())) {
                        isNew = true;
                    }

                    // The comparison is exact string equality with the stored text. An identical
                    // statement leaves the table and its rows alone.
                    if (isNew || !store.getCreateSQL().equals(items.get(store.getStoreName()))) {
                        // 如果table relation不一样或者不存在
                        if (isNew) {// 当table不存在时
                            String sql = store.getCreateSQL();
                            LogUtil.info("StoreManager", sql);
                            db.execSQL(sql);
                        } else {
                            boolean saveDate = true;
                            try {
                                // Renaming keeps the old rows in <name>_tmp while the new table is
                                // created under the real name. If the rename fails, the old table
                                // is dropped and its rows are lost.
                                db.execSQL("ALTER TABLE " + store.getStoreName() + " RENAME TO " + store.getStoreName() + "_tmp");
                            } catch (Exception e) {
                                saveDate = false;
                            }

                            if (saveDate) {
                                LogUtil.info("StoreManager", "move " + store.getStoreName() + " to tmptable");
                            } else {
                                LogUtil.info("StoreManager", "DROP TABLE IF EXISTS " + store.getStoreName());
                                db.execSQL("DROP TABLE IF EXISTS " + store.getStoreName());
                            }
                            // 创建新table
                            String sql = store.getCreateSQL();
                            LogUtil.info("StoreManager", sql);
                            db.execSQL(sql);
                            if (saveDate) {
                                // 将旧table的数据转移过来
                                Set<String> newColumnSet = new HashSet<String>() ;
                                Cursor newTableCursor = null ;
                                try {
                                    // limit 1 is enough because only the column names are read,
                                    // and an empty table still reports them.
                                    newTableCursor = db.rawQuery("select * from " + store.getStoreName() + " limit 1", new String[]{} );
                                    newTableCursor.moveToFirst() ;

                                    for(String s : newTableCursor.getColumnNames()){
                                        newColumnSet.add(s.toLowerCase(Locale.US)) ;
                                    }
                                } catch (Exception e){
                                    LogUtil.verbose("StoreManager", e.getMessage(), e);
                                } finally {
                                    if ( newTableCursor != null && !newTableCursor.isClosed() ) {
                                        newTableCursor.close( ) ;
                                    }
                                }


                                // cols becomes the comma-separated columns present in both tables,
                                // in the old table's order. For example, old (rid,name,age) and
                                // new (rid,name,title) give "rid,name".
                                String cols = "" ;
                                Cursor oldTableCursor = null ;
                                try {
                                    oldTableCursor = db.rawQuery("select * from " + store.getStoreName() + "_tmp limit 1", new String[]{} );
                                    oldTableCursor.moveToFirst();

                                    for(String s : oldTableCursor.getColumnNames()){
                                        s = s.toLowerCase(Locale.US) ;
                                        if(newColumnSet.contains(s)){
                                            if (cols.length() > 0 ) {
                                                cols += ",";
                                            }

                                            cols += s ;
                                        }
                                    }
                                } catch (Exception e){
                                    LogUtil.verbose("StoreManager", e.getMessage(), e);
                                } finally {
                                    if ( oldTableCursor != null && !oldTableCursor.isClosed() ) {
                                        oldTableCursor.close( ) ;
                                    }
                                }

                                // With no shared column nothing is copied, but the temp table is
                                // still dropped below.
                                if (cols.length() > 0) {
                                    LogUtil.info("StoreManager", "move " + store.getStoreName() + " data");
                                    // Using the same column list on both sides copies each value
                                    // into the column of the same name. Columns that exist only in
                                    // the new table take their defaults.
                                    db.execSQL("insert into " + store.getStoreName() + " (" + cols + ") select " + cols + " from " + store.getStoreName() + "_tmp");
                                }

                                db.execSQL("DROP TABLE IF EXISTS " + store.getStoreName() + "_tmp");
                                LogUtil.info("StoreManager", "DROP " + store.getStoreName() + " tmptable");
                            }
                        }
                        // The post-create statement runs for new and rebuilt tables, but not for
                        // unchanged ones, because those take the else branch.
                        String postsql = store.getPostCreatSQL();
                        if (StringUtils2.isEmpty(postsql)) continue;
                        LogUtil.info("StoreManager", postsql);
                        db.execSQL(postsql);
                    } else {
                        LogUtil.info("StoreManager", store.getStoreName() + " not need update");
                    }
                }

                // These fixes run after the schema loop, so the tables they touch already have
                // their current shape. Each check uses the version before this upgrade, so a jump
                // from, say, 30 runs every block below in order.
                if (oldVersion < 34) {
                    db.execSQL("update GroupCacheItem set lastChangedTime = lastMsgSendTime");
                }

                if (oldVersion < 36) {
                    WorkspaceHelper.handleDbUpgrade();
                }

                if (oldVersion < 55) {
                    db.execSQL("update GroupCacheItem set stickFlag=10 where groupType=8");
                }

                if (oldVersion < 66) {
                    cursor = null ;
                    try {
                        // Removes cached messages of type-8 groups and blanks those groups'
                        // lastUpdateTime. Errors here are logged and the upgrade goes on.
                        db.execSQL("delete from MsgCacheItem where groupId in (select groupId from GroupCacheItem where groupType=8)");
                        db.execSQL("update GroupCacheItem set lastUpdateTime='' where groupType=8");
                    } catch (Exception e) {
                        LogUtil.verbose("StoreManager", e.getMessage(), e);
                    } finally {
                        if ( cursor != null && !cursor.isClosed() ) {
                            cursor.close( ) ;
                        }
                    }

                    // For a database older than 66, this runs and then the <67 step overwrites
                    // stickFlag with 5, so the row ends with stickFlag 5 and status 7.
                    db.execSQL("update GroupCacheItem set stickFlag=0, status=7 where groupId='Android_PublicAccount'");
                }

                if (oldVersion < 67) {
                    db.execSQL("update GroupCacheItem set stickFlag=5, status=7 where groupId='Android_PublicAccount'");
                }
                if (oldVersion < 154) {
                    // 刷新所有群聊的participantsMD5 规则：群聊人员小于等于20

                    Cursor c = null;
                    try {
                        long start = System.currentTimeMillis();
                        // GROUP_CONCAT gives one row per group with at most 20 participants, e.g.
                        // groupId g1 with personIds "10000,10007,10003". Larger groups keep their
                        // current participantsMD5.
                        c = db.rawQuery("select groupId,GROUP_CONCAT(personId) as personIds from participantCacheItem group by(groupId) having count(personId) <= 20", null);
                        int count = c.getCount();

                        List<String> pids = new ArrayList<>();

                        List<Pair<String, String>> gidsAndMds = new ArrayList<>(count);

                        while (c.moveToNext()) {

                            // A row is hashed only when both columns are present; otherwise that
                            // group is skipped.
                            if (-1 != c.getColumnIndex("personIds")) {
                                if (-1 != c.getColumnIndex("groupId")) {


                                    //10000,10007,10003
                                    String s = c.getString(c.getColumnIndex("personIds"));

                                    pids.clear();
                                    // pids is reused across rows, so it is cleared first. The
                                    // split ids are copied into it because Arrays.asList returns a
                                    // fixed-size list.
                                    List<String> newPidsList = Arrays.asList(s.split(","));
                                    pids.addAll(newPidsList);

                                    String md5 = ParticipantsMd5Util.computeMd5(pids);

                                    String gid = c.getString(c.getColumnIndex("groupId"));
                                    gidsAndMds.add(new Pair<>(gid, md5));
                                }
                            }

                        }
                        int newSize = gidsAndMds.size();
                        int rawSize = count;
                        // Groups are batched 50 per UPDATE. 120 rows give 120 % 50 = 20 > 0, so
                        // 120 / 50 + 1 = 3 batches, covering indexes 0–49, 50–99 and 100–119.
                        int oneSize = (count % 50 > 0) ? (rawSize / 50 + 1) : (rawSize / 50);
                        for (int i = 0; i < oneSize; i++) {
                            StringBuilder sql = new StringBuilder();
                            // Each batch becomes one statement of the form update GroupCacheItem
                            // set participantsMD5 = case groupId when 'g1' then 'm1' … end where
                            // groupId in ('g1',…). The IN list limits the change to the groups in
                            // that batch.
                            sql.append("update GroupCacheItem set participantsMD5 = ")
                                    .append("case groupId ");
                            for (int j = 0; j < 50; j++) {
                                int index = j + i * 50;
                                if (index >= newSize)
                                    break;
                                sql.append(" when '")
                                        .append(gidsAndMds.get(index).first)
                                        .append("' then '")
                                        .append(gidsAndMds.get(index).second + "'");
                            }
                            sql.append(" end where groupId in (");
                            for (int j = 0; j < 50; j++) {
                                int index = j + i * 50;
                                if (index >= newSize)
                                    break;
                                String sql2 = "'" + gidsAndMds.get(index).first + "'";
                                sql.append(sql2).append(",");
                            }
                            // Drops the trailing comma left after the last quoted id.
                            sql.deleteCharAt(sql.length() - 1);
                            sql.append(")");

                            db.execSQL(sql.toString());
                        }
                        long end = System.currentTimeMillis();
                        LogUtil.info("StoreManager", "更新md5整个流程结束更新时间==" + (end - start) / 1000.0 + "秒  count=" + count);

                    } catch (Exception e) {
                        // A failure stops the remaining batches but not the upgrade. Batches
                        // already executed stay applied.
                        LogUtil.error("StoreManager", e.getMessage(), e);
                    } finally {
                        if (null != c && !c.isClosed()) {
                            c.close();
                        }
                    }
                }
                if (oldVersion < 159) {
                    // The check-in point table is dropped and created again, so its rows are
                    // discarded rather than copied.
                    db.execSQL("DROP TABLE IF EXISTS checkinpointdb");
                    db.execSQL(CheckinPointItem.DUMY.getCreateSQL());
                }
                if (oldVersion < 159) {
                    // These ALTERs are not inside a try, so a failure here leaves onUpgrade with
                    // an exception.
                    db.execSQL("ALTER TABLE MsgCacheItem ADD COLUMN translationState INTEGER NOT NULL DEFAULT 0");
                    db.execSQL("ALTER TABLE MsgCacheItem ADD COLUMN translation VARCHAR");
                    db.execSQL("ALTER TABLE MsgCacheItem ADD COLUMN translationExtra VARCHAR");
                }
                if (oldVersion < 165) {
                    // Each ALTER has its own try, so one failing column does not stop the other
                    // two. Failures are ignored without logging.
                    try {
                        db.execSQL("ALTER TABLE MsgCacheItem ADD COLUMN filePath VARCHAR");
                    } catch (Exception e) { }

                    try {
                        db.execSQL("ALTER TABLE MsgCacheItem ADD COLUMN syncFlag INTEGER NOT NULL DEFAULT 1");
                    } catch (Exception e) { }

                    try {
                        db.execSQL("ALTER TABLE MsgCacheItem ADD COLUMN preFetchFlag INTEGER NOT NULL DEFAULT 0");
                    } catch (Exception e) { }
                }

                onSchemaReady(context, this, db);
            } finally {
            }
        }

    }

    public static StoreManager getInstance() {
        // Double-checked locking. The volatile field makes sure other threads see a fully built
        // instance. Another user's folder (a new sign-in) opens that user's database.
        if (instance == null || !instance.dbPath.equals(CommonConstants.getDbPath())) {
            synchronized (StoreManager.class) {
                if (instance == null || !instance.dbPath.equals(CommonConstants.getDbPath())) {
                    // Through openDatabase, the constructor calls reset(), which closes the
                    // previous instance's handles and nulls instance before this line stores the
                    // new manager.
                    instance = new StoreManager(ContextUtils.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * The constructor replaces this with "xt" before the helper is built, so that is the name
     * actually used.
     */
    private String dbName = "appdb";
    /**
     * User folder captured at construction. getInstance compares it with
     * CommonConstants.getDbPath() to notice a change of user.
     */
    private String dbPath = "";

    /**
     * Opens the handles lazily and then returns the shared writable one. After reset() on this
     * object, the next call reopens it from the same helper.
     */
    public SQLiteDatabase getWritable() {
        openDatabases();
        return writableDb;
    }

    public SQLiteDatabase getReadable() {
        openDatabases();
        return readableDb;
    }

    /**
     * Locks on StoreManager.class, the same lock used by getInstance's inner block and by the
     * synchronized static reset, so opening and closing handles cannot interleave.
     */
    private void openDatabases() {
        synchronized (StoreManager.class) {
            if (writableDb == null) {
                writableDb = dbHelper.getWritableDatabase();
            }
            if (readableDb == null) {
                readableDb = dbHelper.getReadableDatabase();
            }
        }
    }

    /**
     * May build a new manager first if the user folder has changed since the last call.
     */
    public static SQLiteDatabase getWritableDatabase() {
        return getInstance().getWritable();
    }

    /**
     * Order matters. clear() empties the static registry, registerStores refills it, and only then
     * is the helper built, because onCreate and onUpgrade read that registry when the database is
     * first opened.
     */
    private StoreManager(Context context) {
        dbName = "xt";
        dbPath = CommonConstants.getDbPath();
        clear();
        registerStores(GroupCacheItem.DUMY,
                MsgCacheItem.DUMY,
                ParticipantCacheItem.DUMY,
                PersonCacheItem.DUMY,
                InviteCacheItem.DUMY,
                PublicGroupCacheItem.DUMY,
                NewColleaguesCacheItem.DUMY, TodoMsgStatusCacheItem.DUMY,
                MsgUnreadCacheItem.DUMY,
                TagCacheItem.DUMY,
                TagRingCacheItem.DUMY,
                SignRemindNewCacheItem.DUMY,
                AppListCacheItem.DUMY,
                GroupAppListCacheItem.DUMY,
                RedCircleAppListCacheItem.DUMY,
                ChatTopCacheItem.DUMY,
                MsgSliceCacheItem.DUMY, ClassifyTypeCache.DUMY,
                ForceTopPubCache.DUMY, HybridLocalStorageItem.DUMY,
                CheckinSignConfigOfflineItem.DUMY,
                CheckinSignItem.DUMY,
                CheckinPointItem.DUMY,
                CheckinSignOfflineItem.DUMY,
                RecentContactCacheItem.DUMY, RelatedPersonCacheItem.DUMY);
        openDatabase(context);
        // openDatabase has already opened both handles, so this call finds them set and changes
        // nothing.
        openDatabases();
    }

    private static void onSchemaReady(Context context, StoreDbHelper dbHelper, SQLiteDatabase db) {

    }

    /**
     * Registering a name twice overwrites its column entry but adds a second entry to stores.
     */
    private static void registerStore(Store store) {
        storeColumns.put(store.getStoreName(), store.genCOLS());
        stores.add(store);
    }

    private static void registerStores(Store... stores) {
        for (Store store : stores) {
            registerStore(store);
        }
    }


    private void openDatabase(Context context) {
        // During construction the static field still holds the previous manager, or null. The
        // reset() below closes that manager's handles, not this one's.
        dbHelper = new StoreDbHelper(context, dbPath, dbName, dbVersion);
        reset();
        openDatabases();
    }

    public static void insert(Store store) throws Exception {
        // Writes getValues() to the store's table and keeps the returned row id in rid, which
        // update and delete use to find the row.
        store.rid = getInstance().writableDb.insert(store.getStoreName(), null, store.getValues());
    }

    public static void update(Store store) throws Exception {
        // Matches the row only by rid, so the store must carry the row id from insert or from a
        // loaded row.
        getInstance().writableDb.update(store.getStoreName(), store.getValues(), "rid=" + store.rid, null);
    }

    /**
     * Only empties the static registry and leaves open handles untouched. The constructor calls it
     * before registering.
     */
    public static void clear() {
        storeColumns.clear();
        stores.clear();
        pendingStores.clear();
    }

    public static void deleteRows(Store store, String where) {
        // where is raw SQL passed without arguments. A null where removes every row, as with
        // SQLiteDatabase.delete.
        getInstance().writableDb.delete(store.getStoreName(), where, null);
    }

    public static void delete(Store store) throws Exception {
        getInstance().writableDb.delete(store.getStoreName(), "rid=" + store.rid, null);
    }

    /**
     * Closes both handles of the current instance and clears the field, so the next getInstance
     * builds a new manager and opens the database again. With no instance it does nothing.
     */
    public static synchronized void reset() {
        if (instance != null) {
            if (instance.writableDb != null && instance.writableDb.isOpen()) {
                instance.writableDb.close();
                instance.writableDb = null;
            }
            if (instance.readableDb != null && instance.readableDb.isOpen()) {
                instance.readableDb.close();
                instance.readableDb = null;
            }
            instance = null;
        }
    }

    /**
     * Returns the column array registered for storeName, or null for a name that was never
     * registered.
     */
    static String[] getColumns(String storeName) {
        return storeColumns.get(storeName);
    }
}

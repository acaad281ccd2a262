/*
 * Routes database requests either to the single melvenix.db helper or to the StoreManager
 * database, chosen by network id or by path suffix. The helper is created lazily in getInstance
 * and discarded by closeInstance. Schema work runs through the helper callbacks: a new file runs
 * createTables, an upgrade runs upgradeTables and then the version-specific steps, and a downgrade
 * clears tables and recreates them through onCreate. Each step calls createTable, createOrUpdate
 * or clearTable on the TABLE descriptors that the DAO classes own.
 */
package com.melvenix.android.dao;

import android.content.Context;

import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.UserSettings;
import com.dornemex.eas.eclite.commons.store.StoreManager;
import com.dornemex.emp.config.store.EmpContext;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.galvonex.account.login.dao.LoginDao;
import com.galvonex.checkin.database.SignDao;
import com.galvonex.checkin.database.SignOfflineDao;
import com.galvonex.checkin.database.SignRemindDao;
import com.galvonex.checkin.data.database.CheckinSignConfigOfflineHelper;
import com.galvonex.checkin.data.database.CheckinSignHelper;
import com.galvonex.checkin.data.database.CheckinSignOfflineHelper;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.search.dao.SearchDao;
import com.galvonex.utils.ExternalGroupUtils;

/**
 * Holds the melvenix.db singleton helper and the table lists used to create, upgrade and wipe it.
 */
public class MelvenixDatabase {

    /**
     * Shared monitor for direct writes to melvenix.db; EmotionDao.deleteAll synchronizes on it
     * before deleting through the helper.
     */
    public static final Object DBLock = new Object();

    /**
     * Created by getInstance and reset to null by closeInstance; both methods are synchronized on
     * the class, so two threads never build two helpers.
     */
    private static MelvenixOpenHelper instance;

    /**
     * External-group networks use melvenix.db; every other network uses the StoreManager database.
     */
    public static SQLiteDatabase getDatabase(String networkId, boolean isWritable) {
        if (ExternalGroupUtils.isExternalGroup(networkId)) {
            return isWritable ? MelvenixDatabase.getInstance().getWritableDatabase() : MelvenixDatabase.getInstance().getReadableDatabase();
        } else {
            return isWritable ? StoreManager.getWritableDatabase() : StoreManager.getInstance().getReadable();
        }
    }

    /**
     * Only paths ending in ConfigHelper.appSuffix map to melvenix.db; a null path falls to
     * StoreManager.
     */
    public static SQLiteDatabase getDatabaseByPath(String path, boolean isWritable) {
        if (path == null || !path.endsWith(ConfigHelper.appSuffix)) {
            return isWritable ? StoreManager.getWritableDatabase() : StoreManager.getInstance().getReadable();
        } else {
            return isWritable ? MelvenixDatabase.getInstance().getWritableDatabase() : MelvenixDatabase.getInstance().getReadableDatabase();
        }
    }

    /**
     * Builds the helper with the application context; the database file is opened, and onCreate or
     * onUpgrade runs, only on the first getWritableDatabase or getReadableDatabase call.
     */
    public static synchronized MelvenixOpenHelper getInstance() {
        if (instance == null) {
            instance = new MelvenixOpenHelper(MelvenixApplication.getContext());
        }
        return instance;
    }

    /**
     * After this call the next getInstance builds a fresh helper; a database object obtained
     * earlier belongs to the closed helper.
     */
    public synchronized static void closeInstance() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /**
     * Calls only clearTables on the helper's writable database; no createTable call is made here.
     */
    public static void createAllTables() {
        SQLiteDatabase db = getInstance().getWritableDatabase();
        clearTables(db);
    }

    /**
     * Clears only the contact, group, person, participant, message, unread and slice caches plus
     * the three check-in tables. Any exception is printed and swallowed, so a table that fails
     * leaves the tables after it uncleared.
     */
    public static void createUpgradeTables() {
        try {
            SQLiteDatabase db = getInstance().getWritableDatabase();

            CompanyContactDao.CompanyContactTable.TABLE.clearTable(db);
            PhonePeopleDao.PhonePeopleTable.TABLE.clearTable(db);
            GroupCacheDao.GroupCacheTable.TABLE.clearTable(db);
            PersonCacheDao2.PersonCacheTable.TABLE.clearTable(db);
            XTParticipantDao.ParticipantCacheTable.TABLE.clearTable(db);
            MsgCacheDao.MsgCacheTable.TABLE.clearTable(db);
            MsgCacheDao.UnreadCacheTable.TABLE.clearTable(db);
            MsgSliceDao.MsgSliceTable.TABLE.clearTable(db);
            ContactCacheDao.PersonCacheTable.TABLE.clearTable(db);

            CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.TABLE.clearTable(db);
            CheckinSignHelper.SignDBInfo.TABLE.clearTable(db);
            CheckinSignOfflineHelper.SignOfflineDBInfo.TABLE.clearTable(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Login, PortalModel and Emotion tables are not in this list, so neither createAllTables
     * nor onDowngrade calls clearTable on them.
     */
    private static void clearTables(SQLiteDatabase db) {
        DraftDao.DraftTable.TABLE.clearTable(db);
        SignDao.SignTable.TABLE.clearTable(db);
        SignOfflineDao.SignOfflineTable.TABLE.clearTable(db);
        TodoDao.TodoTable.TABLE.clearTable(db);
        MyFileRecentDao.MyFileRecentTable.TABLE.clearTable(db);
        SearchDao.SearchTable.TABLE.clearTable(db);
        CompanyContactDao.CompanyContactTable.TABLE.clearTable(db);
        PhonePeopleDao.PhonePeopleTable.TABLE.clearTable(db);
        PortalDao.PortalTable.TABLE.clearTable(db);
        JsonCacheDao.CacheTable.TABLE.clearTable(db);
        GroupCacheDao.GroupCacheTable.TABLE.clearTable(db);
        PersonCacheDao2.PersonCacheTable.TABLE.clearTable(db);
        XTParticipantDao.ParticipantCacheTable.TABLE.clearTable(db);
        MsgCacheDao.MsgCacheTable.TABLE.clearTable(db);
        MsgCacheDao.UnreadCacheTable.TABLE.clearTable(db);
        SignRemindDao.SignRemindTable.TABLE.clearTable(db);
        CommonAdCacheDao.CommonAdTable.TABLE.clearTable(db);
        MsgSliceDao.MsgSliceTable.TABLE.clearTable(db);
        ContactCacheDao.PersonCacheTable.TABLE.clearTable(db);

        CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.TABLE.clearTable(db);
        CheckinSignHelper.SignDBInfo.TABLE.clearTable(db);
        CheckinSignOfflineHelper.SignOfflineDBInfo.TABLE.clearTable(db);

    }

    /**
     * The constructor is private, so getInstance is the only place a helper is built.
     */
    public static class MelvenixOpenHelper extends SQLiteOpenHelper {
        private MelvenixOpenHelper(Context context) {
            // Raising 166 triggers onUpgrade on existing installs; lowering it triggers
            // onDowngrade, which wipes data.
            super(context, "melvenix.db", null, 166);
        }

        /**
         * MsgCacheTable is created before createOutterIndex builds its index. A new table needs an
         * entry here and in upgradeTables to exist on both fresh and upgraded installs.
         */
        private void createTables(SQLiteDatabase db) {
            DraftDao.DraftTable.TABLE.createTable(db);
            SignDao.SignTable.TABLE.createTable(db);
            SignOfflineDao.SignOfflineTable.TABLE.createTable(db);
            LoginDao.LoginTable.TABLE.createTable(db);
            TodoDao.TodoTable.TABLE.createTable(db);
            PortalModelDao.PortalModelTable.TABLE.createTable(db);
            MyFileRecentDao.MyFileRecentTable.TABLE.createTable(db);
            SearchDao.SearchTable.TABLE.createTable(db);
            CompanyContactDao.CompanyContactTable.TABLE.createTable(db);
            PhonePeopleDao.PhonePeopleTable.TABLE.createTable(db);
            PortalDao.PortalTable.TABLE.createTable(db);
            JsonCacheDao.CacheTable.TABLE.createTable(db);
            GroupCacheDao.GroupCacheTable.TABLE.createTable(db);
            PersonCacheDao2.PersonCacheTable.TABLE.createTable(db);
            XTParticipantDao.ParticipantCacheTable.TABLE.createTable(db);
            MsgCacheDao.MsgCacheTable.TABLE.createTable(db);
            MsgCacheDao.createOutterIndex(db);
            MsgCacheDao.UnreadCacheTable.TABLE.createTable(db);
            SignRemindDao.SignRemindTable.TABLE.createTable(db);
            EmotionDao.EmotionTable.TABLE.createTable(db);
            CommonAdCacheDao.CommonAdTable.TABLE.createTable(db);
            MsgSliceDao.MsgSliceTable.TABLE.createTable(db);
            ContactCacheDao.PersonCacheTable.TABLE.createTable(db);

            CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.TABLE.createTable(db);
            CheckinSignHelper.SignDBInfo.TABLE.createTable(db);
            CheckinSignOfflineHelper.SignOfflineDBInfo.TABLE.createTable(db);
        }

        /**
         * createOrUpdate runs for every table on each upgrade. PersonCacheTable is left out here
         * and handled in onUpgrade after the old-version steps.
         */
        private void upgradeTables(SQLiteDatabase db) {
            DraftDao.DraftTable.TABLE.createOrUpdate(db);
            SignDao.SignTable.TABLE.createOrUpdate(db);
            SignOfflineDao.SignOfflineTable.TABLE.createOrUpdate(db);
            LoginDao.LoginTable.TABLE.createOrUpdate(db);
            TodoDao.TodoTable.TABLE.createOrUpdate(db);
            PortalModelDao.PortalModelTable.TABLE.createOrUpdate(db);
            MyFileRecentDao.MyFileRecentTable.TABLE.createOrUpdate(db);
            SearchDao.SearchTable.TABLE.createOrUpdate(db);
            CompanyContactDao.CompanyContactTable.TABLE.createOrUpdate(db);
            PhonePeopleDao.PhonePeopleTable.TABLE.createOrUpdate(db);
            PortalDao.PortalTable.TABLE.createOrUpdate(db);
            JsonCacheDao.CacheTable.TABLE.createOrUpdate(db);
            GroupCacheDao.GroupCacheTable.TABLE.createOrUpdate(db);
            XTParticipantDao.ParticipantCacheTable.TABLE.createOrUpdate(db);
            MsgCacheDao.MsgCacheTable.TABLE.createOrUpdate(db);
            MsgCacheDao.UnreadCacheTable.TABLE.createOrUpdate(db);
            SignRemindDao.SignRemindTable.TABLE.createOrUpdate(db);
            EmotionDao.EmotionTable.TABLE.createOrUpdate(db);
            CommonAdCacheDao.CommonAdTable.TABLE.createOrUpdate(db);
            MsgSliceDao.MsgSliceTable.TABLE.createOrUpdate(db);
            ContactCacheDao.PersonCacheTable.TABLE.createOrUpdate(db);

            CheckinSignConfigOfflineHelper.SignConfigOfflineDBInfo.TABLE.createOrUpdate(db);
            CheckinSignHelper.SignDBInfo.TABLE.createOrUpdate(db);
            CheckinSignOfflineHelper.SignOfflineDBInfo.TABLE.createOrUpdate(db);

        }

        /**
         * Runs only when melvenix.db does not exist yet; it creates every table in createTables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtil.info("MelvenixDbBuilder", "MelvenixDbBuilder onCreate() 执行");
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.info("MelvenixDbBuilder", "MelvenixDbBuilder onUpgrade() 执行");
            upgradeTables(db);
            // Installs older than version 80 have the EmpContext value reset to an empty string.
            if (oldVersion < 80) {
                EmpContext.getInstance().setValue("");
            }
            // Installs before 148 have their external-contact cache emptied and its sync time
            // reset, so it is refetched. Every install then gets the person cache table updated
            // and its personId index created.
            if (oldVersion < 148) {
                UserSettings.setContactExtFriendUpdateTime("");
                db.delete("XTContactExtPersonCacheItem", null, null);
            }
            PersonCacheDao2.PersonCacheTable.TABLE.createOrUpdate(db);
            PersonCacheDao2.createPersonIdIndex(db);
            // Runs on every upgrade, as it also does in createTables for fresh installs.
            MsgCacheDao.createOutterIndex(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtil.warn("Downgrade database(melvenix.db) from version " + oldVersion + " to " + newVersion);
            MelvenixDatabase.clearTables(db);
            onCreate(db);
        }
    }
}

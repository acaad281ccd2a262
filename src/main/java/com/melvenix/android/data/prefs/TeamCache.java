/*
 * Keeps per-team settings in a key-value store, one PrefsStore per team id, opened lazily by
 * openCache and held in two static fields that every accessor shares. A caller selects the team
 * with init, and after that every read and write goes to that team's store until another id is
 * passed in. applyDefaults takes a team configuration JSON and writes each known key with its
 * fallback. The typed getters then turn those stored strings and ints into flags, often treating
 * only 1 or "1" as on. Many keys are prefixed with Me.get().id so that different ids keep separate
 * values inside one team store, and a few entries hold JSON text that is parsed on each read.
 */
package com.melvenix.android.data.prefs;

import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.melvenix.android.util.PrefsStore;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridSP;
import com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.entity.HybridSpItem;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.todonoticenew.data.TodoNoticeData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamCache {
    /**
     * Team id of the currently open store. Every accessor passes it back into openCache, so it
     * decides which store each later call reads and writes.
     */
    private static String mEid = "";
    /**
     * Store opened for mEid. It is replaced only when a different id reaches openCache, so
     * repeated calls with the same id reuse this instance.
     */
    private static PrefsStore prefs;

    /**
     * Writes every listed key into the current team's store, taking the value from the JSON when
     * present and the given fallback otherwise. A key missing from the JSON therefore overwrites
     * any earlier stored value with its default rather than keeping it. A null argument returns
     * without writing anything. The target store is the one last chosen through openCache, so the
     * team must be selected before this runs.
     */
    public static void applyDefaults(JSONObject jsonObject) throws Exception
    {
        if(null == jsonObject)
        {
            return;
        }
        applyString( "V8_CRM_UserExtId", null, jsonObject );
        // Unlike most string flags here, invitation and isInviteApprove fall back to "1", so they
        // read as on when the JSON omits them.
        applyString( "invitation", "1", jsonObject );
        applyString( "bosstalkshow", null, jsonObject );
        applyString( "funcswitch", null, jsonObject );
        applyString( "isDefaultHidePhone", "0", jsonObject );
        applyString( "isIntergrationMode", "0", jsonObject );
        applyString( "isInviteApprove", "1", jsonObject );
        applyString( "contactStyle", "A", jsonObject );
        applyString( "autowifiEnable", "0", jsonObject );
        applyString( "freeCallEnable", "0", jsonObject );
        applyString( "photoSigninEnable", "0", jsonObject );
        applyString( "groupTalk", "0", jsonObject );
        applyString( "redPackageEnable", "0", jsonObject );
        applyString( "approvalEnable", "0", jsonObject );
        applyString( "fileShareEnable", "0", jsonObject );
        applyString( "longConnEnable", "0", jsonObject );
        applyString( "custAuthEnable", "0", jsonObject );
        applyString( "enterVerified", "0", jsonObject );
        applyString( "waterMarkEnable", "0", jsonObject );
        applyString( "takeScreenshotEnable", "0", jsonObject );
        applyString( "isShowAppCategory", "0", jsonObject );
        applyString( "isAppShowMode", "0", jsonObject );
        applyString( "appcenterType3", "0", jsonObject );
        applyString( "appcenterType2", "0", jsonObject );
        applyString( "appTabName", "", jsonObject );
        applyString( "tribeAppType", "0", jsonObject );
        applyInt( "isShowColleagueTab", 0, jsonObject );
        applyInt( "isShowAnonymousSpace", 0, jsonObject );
        // Falls back to 3 when the JSON omits it; getLappControllNum returns this stored number.
        applyInt( "lappControllNum", 3, jsonObject );
        // Stored as the string "30" rather than an int, so it has to be read through readString,
        // as getWithdrawDuration does.
        applyString( "withdrawDuration", String.valueOf( 30 ), jsonObject );
        applyInt( "upgradleType", 0, jsonObject );
        applyInt( "isOpenRobot", 0, jsonObject );
        applyInt( "showCamcard", 0, jsonObject );
        applyInt( "me_recommendactivity", 0, jsonObject );
        applyInt( "hiddenTSQ", 0, jsonObject );
        applyString( "secretOrg", "0", jsonObject );
        applyString( "isNewSplash", "0", jsonObject );
        applyInt( "attendanceDarkSwitchAndroid", 0, jsonObject );
        // Only a team switch of 1 (new check-in forced) hides the user's choice between the two flows.
        AppPrefs.setForceUseNewCheckIn( jsonObject.optInt( "attendanceDarkSwitchAndroid", 0 ) == 1 );
        applyString( "OrganizationalStructureSort", "0", jsonObject );
        // Copies the same JSON value into the separate key isShowNewSplash, which getShowNewSplash
        // reads. With no isNewSplash in the JSON, both keys become "0".
        setShowNewSplash( jsonObject.optString( "isNewSplash", "0" ) );

        applyString( "vipType", "0", jsonObject );
        applyString( "isWPSFeature", "0", jsonObject );
        applyString( "file_preview", "0", jsonObject );
        applyString( "multiLanguageEnable", "0", jsonObject );
        applyString( "isShowMedal", "0", jsonObject );
        applyString( "showDeptGroup", "0", jsonObject );
        applyString( "livestreamEnabled", "0", jsonObject );
        applyInt( "pushConfig", 0, jsonObject );
        // Must run before forceTopPubAcc is overwritten on the next line, because it compares the
        // incoming id with the stored one. In the reverse order the two would always match, and
        // forceTopGroupId would never be cleared on a change.
        clearForceTopGroupIfChanged( jsonObject.optString( "forceTopPubAcc" ) );
        applyString( "forceTopPubAcc", "", jsonObject );
        applyInt( "statusSetting", 0, jsonObject );
        applyInt( "addressCustomerEnabled", 0, jsonObject );
        // isLocationReporting, cloudLab and useMars fall back to 1, while the int keys around them
        // fall back to 0.
        applyInt( "isLocationReporting", 1, jsonObject );
        applyInt( "cloudLab", 1, jsonObject );
        applyInt( "company_value_guidance", 0, jsonObject );
        applyInt( "autoUploadLog", 0, jsonObject );
        applyInt( "prePullMsg", 0, jsonObject );
        applyInt( "useMars", 1, jsonObject );
        applyInt( "newStatusSetting", 0, jsonObject );

        applyInt( "takePhotoType", 0, jsonObject );

        applyInt( "attendancenew", 0, jsonObject );
        applyInt( "isGroupSearch", 0, jsonObject );
        applyInt( "contactPhoneStyle", 0, jsonObject );
        applyInt( "newContactSelectedStyle", 0, jsonObject );
        applyString( "allowHidePhoneUserCall", "0", jsonObject );
        applyInt( "userInfoMedalNewPosition", 0, jsonObject );
        applyInt( "VideoMeeting", 0, jsonObject );
        applyInt( "isLiveShareScreen", 0, jsonObject );
        applyInt( "filePreview", 0, jsonObject );
        applyInt( "isOpenHrSyncOver", 0, jsonObject );
        applyInt( "autoRecordVoiceMeeting", 0, jsonObject );
    }

    /**
     * optString returns the fallback only when the key is missing. A JSON value of another type is
     * turned into its string form, so a number 1 is stored as "1".
     */
    private static void applyString(String key, String defaultValue, JSONObject jsonObject) throws Exception
    {
        String value = jsonObject.optString( key, defaultValue );
        writeString( key, value );
    }

    /**
     * optInt turns a numeric string such as "1" into 1. It uses the fallback when the key is
     * missing or its value cannot be read as a number.
     */
    private static void applyInt(String key, int defaultValue, JSONObject jsonObject) throws Exception
    {
        int value = jsonObject.optInt( key, defaultValue );
        writeInt( key, value );
    }

    /**
     * Reopens only when no store exists yet or the requested id differs from mEid. For example,
     * init("a") then init("b") replaces the store, while a second init("b") returns the same
     * instance. The store name is "yzj_team_" followed by the id, so each team id has its own
     * store.
     */
    private static PrefsStore openCache( @NonNull String eid )
    {
        if( prefs == null || !mEid.equals( eid ) )
        {
            mEid = eid;
            prefs = new PrefsStore( "yzj_team_" + mEid );
        }
        return prefs;
    }

    // 初始化
    public static void init( @NonNull String eid )
    {
        // Selects the team whose store all later accessors use. It has to run before them, because
        // they pass mEid instead of an id of their own.
        openCache( eid );
    }

    // 读取String
    public static String readString( String key )
    {
        // Like every reader here, this goes to the store of the last team passed to openCache, so
        // switching teams changes what all getters return.
        return openCache( mEid ).getString( key );
    }

    public static void writeString( String key, String value )
    {
        openCache( mEid ).putString( key, value );
    }

    // 读取Int
    public static int readInt( String key )
    {
        return openCache( mEid ).getInt( key );
    }

    public static int readIntWithDefault( String key, int defaultValue )
    {
        // Unlike readInt, the caller chooses the value returned for an absent key; the cloudLab
        // and attendance getters rely on this for a default of 1.
        return openCache( mEid ).getIntValue( key, defaultValue );
    }

    public static void writeInt( String key, int value )
    {
        openCache( mEid ).putInt( key, value );
    }

    // 读取Long
    public static long readLongValue( String key )
    {
        return openCache( mEid ).getLong( key );
    }

    public static long readLongWithDefault( String key, long defaultValue )
    {
        return openCache( mEid ).getLongValue( key, defaultValue );
    }

    public static void writeLong( String key, long value )
    {
        openCache( mEid ).putLong( key, value );
    }

    // 读取Boolean
    public static boolean readBoolean( String key )
    {
        return openCache( mEid ).getBoolean( key );
    }

    public static boolean readBooleanWithDefault( String key, boolean defaultValue )
    {
        return openCache( mEid ).getBooleanValue( key, defaultValue );
    }

    public static void writeBoolean( String key, boolean value )
    {
        openCache( mEid ).putBoolean( key, value );
    }

    public static void clear()
    {
        // Skips when no team id has been set, so nothing is cleared before init.
        if( !TextUtils.isEmpty( mEid ) )
        {
            // Removes every key in the current team's store, including the Me.get().id-prefixed
            // entries and the hybrid app blob, then commits the edit.
            openCache( mEid ).getEditor().clear().commit();
        }
    }

    public static String getMenuFileMd5()
    {
        // The key is Me.get().id followed by "MenuFileMd5", so each id in the team keeps its own
        // value. The other Me.get().id-prefixed keys below follow the same pattern.
        return readString( Me.get().id + "MenuFileMd5" );
    }

    public static void setMenuFileMd5( String menuFileMd5 )
    {
        writeString( Me.get().id + "MenuFileMd5", menuFileMd5 );
    }


    public static String getWorkBenchCommonApp()
    {
        // Falls back to "[]", so a caller parsing the result as a JSON array gets an empty array
        // before anything has been saved.
        return openCache( mEid ).getStringValue( "work_bench_common_app", "[]" );
    }

    public static void setWorkBenchCommonApp( String commonApp )
    {
        writeString( "work_bench_common_app", commonApp );
    }

    public static String getWorkBenchHeadCase()
    {
        // Falls back to "{}" so an unset value still parses as an empty JSON object.
        return openCache( mEid ).getStringValue( "work_bench_head_case", "{}" );
    }

    public static void setWorkBenchHeadCase( String headCase )
    {
        writeString( "work_bench_head_case", headCase );
    }

    // 配置类
    public static boolean isAlwaysEnabled()
    {
        // Returns true without consulting the store.
        return true;
    }
    public static boolean isFeatureAlwaysOn() {
        // Returns true without consulting the store.
        return true;
    }

    public static boolean isCloudLabEnabled()
    {
        // A missing key counts as on because the fallback is 1. Any stored value other than 1,
        // such as 0 or 2, turns it off.
        return readIntWithDefault("cloudLab", 1) == 1;
    }

    public static boolean isAutoUploadLog()
    {
        // Only a stored 1 turns this on; the same comparison is used by the int flags that follow.
        return readInt("autoUploadLog") == 1;
    }

    public static boolean isPrePullMsg()
    {
        return readInt("prePullMsg") == 1;
    }

    public static boolean isNewStatusSetting()
    {
        return readInt( "newStatusSetting" ) == 1;
    }

    public static int getContactPhoneStyle()
    {
        return readInt("contactPhoneStyle");
    }

    public static int getTakePhotoType()
    {
        return readInt("takePhotoType");
    }

    public static int getAttendanceNew()
    {
        return readInt("attendancenew");
    }

    public static boolean isNewContactSelectedStyle()
    {
        return readInt("newContactSelectedStyle") == 1;
    }

    public static boolean isRemoteEnableTwoLine()
    {
        return readBooleanWithDefault("remote_enable_two_line", false);
    }

    public static void setRemoteEnableTwoLine( boolean enabled )
    {
        writeBoolean( "remote_enable_two_line", enabled );
    }

    public static boolean isAddressCustomerEnabled()
    {
        // Any non-zero value counts as on, so a stored 2 is on here. The getters that compare with
        // 1 would treat that 2 as off.
        return readInt("addressCustomerEnabled") != 0;
    }

    public static long getAppAdminChangeTime()
    {
        // Returns -1 when nothing was ever stored, which lets callers tell an unset time from a
        // stored 0.
        return readLongWithDefault( "appadmin_change_updatetime", -1 );
    }

    public static void setAppAdminChangeTime( long time )
    {
        writeLong( "appadmin_change_updatetime", time );
    }

    public static boolean isAppDisplayControl()
    {
        return readBooleanWithDefault( "app_display_control", false );
    }

    public static int getLappControllNum()
    {
        return readInt( "lappControllNum" );
    }

    public static int getUpgradeType()
    {
        return readInt( "upgradleType" );
    }

    public static int getOpenRobot()
    {
        return readInt( "isOpenRobot" );
    }

    public static int getTeamOpenType()
    {
        return readIntWithDefault( "team_open_type", 0 );
    }
    public static boolean isGroupSearch()
    {
        // Non-zero means on, as in isAddressCustomerEnabled.
        return readInt( "isGroupSearch" ) != 0;
    }

    public static String getEditionType()
    {
        return openCache( mEid ).getStringValue( "edition_type", "" );
    }

    public static void setEditionType( String editionType )
    {
        writeString( "edition_type", editionType );
    }

    public static String getEnterVerified()
    {
        return readString( "enterVerified" );
    }

    public static boolean isTakeScreenshotEnable()
    {
        // Only the exact string "1" gives true; "0", empty or a missing value all give false. The
        // string flags below use the same rule.
        return "1".equals( readString( "takeScreenshotEnable" ) );
    }

    public static boolean isShowAppCategory()
    {
        return "1".equals( readString( "isShowAppCategory" ) );
    }

    public static boolean isAppShowMode()
    {
        return "1".equals( readString( "isAppShowMode" ) );
    }

    public static boolean isTribeAppType()
    {
        return "1".equals( readString( "tribeAppType" ) );
    }

    public static boolean isAppCenterType3()
    {
        return "1".equals( readString( "appcenterType3" ) );
    }

    public static boolean isAppCenterType2()
    {
        return "1".equals( readString( "appcenterType2" ) );
    }

    public static boolean isWorkBenchUnreadCount()
    {
        return readBooleanWithDefault( "sp_work_bench_unread_count", false );
    }

    public static void setWorkBenchUnreadCount( boolean b )
    {
        writeBoolean( "sp_work_bench_unread_count", b );
    }

    public static long getSyncSignGroupNumTime()
    {
        return readLongValue( Me.get().id + "SyncSignGroupNumTime" );
    }

    public static void setSyncSignGroupNumTime( long time )
    {
        writeLong( Me.get().id + "SyncSignGroupNumTime", time );
    }

    public static long getUserSignInInterval()
    {
        return readLongWithDefault( Me.get().id + "UserSignInInterval", 0 );
    }

    public static void setUserSignInInterval( long time )
    {
        writeLong( Me.get().id + "UserSignInInterval", time );
    }

    public static long getLastSignInSuccessTime()
    {
        return readLongWithDefault( Me.get().id + "LastSignInSuccessTime", 0 );
    }

    public static void setLastSignInSuccessTime( long time )
    {
        writeLong( Me.get().id + "LastSignInSuccessTime", time );
    }

    public static String getLastSignConfigVersion()
    {
        return openCache( mEid ).getStringValue( Me.get().id + "LastSignConfigVersion", "" );
    }

    public static void setLastSignConfigVersion( String version )
    {
        openCache( mEid ).putString( Me.get().id + "LastSignConfigVersion", version );
    }

    public static long getLastDailyAttendRemindTime()
    {
        return readLongWithDefault( Me.get().id + "LastDailyAttendRemindTime", 0 );
    }

    public static void setLastDailyAttendRemindTime( long time )
    {
        writeLong( Me.get().id + "LastDailyAttendRemindTime", time );
    }

    public static long getSmartReminderLastTime()
    {
        return readLongWithDefault( Me.get().id + "SmartReminderLastTime", 0 );
    }

    public static void setSmartReminderLastTime( long time )
    {
        writeLong( Me.get().id + "SmartReminderLastTime", time );
    }

    //默认创建智能提醒表单
    public static boolean isCreateDefaultReminders()
    {
        return readBoolean( Me.get().id + "CreateDefaultReminders" );
    }

    public static void setCreateDefaultReminders( boolean isCreateSuccess )
    {
        writeBoolean( Me.get().id + "CreateDefaultReminders", isCreateSuccess );
    }

    public static long getErpFetchTimeStamp()
    {
        return readLongWithDefault( Me.get().id + "ErpFetchTimeStamp", 0 );
    }

    public static void setErpFetchTimeStamp( long time )
    {
        writeLong(Me.get().id + "ErpFetchTimeStamp", time);
    }

    public static long getFetchErpInfoFromHome()
    {
        // Returns 0 both when nothing is stored and when the stored time is more than 29 days old,
        // so an expired value reads the same as an unset one.
        long time = readLongWithDefault(Me.get().id + "FetchErpInfoFromHome", 0);
        if(time == 0){
           return 0;
        }
        else if(System.currentTimeMillis() - time > 29L * 24 * 60 * 60 * 1000){
            return 0;
        }
        else{
            return time;
        }
    }

    public static void setFetchErpInfoFromHome(long time)
    {
        writeLong(Me.get().id + "FetchErpInfoFromHome", time);
    }

    public static long getHomeMenuFetchTimeStamp()
    {
        return readLongWithDefault(Me.get().id + "HomeMenuFetchTimeStamp", 0);
    }

    public static void setHomeMenuFetchTimeStamp(long time)
    {
        writeLong( Me.get().id + "HomeMenuFetchTimeStamp", time );
    }

    public static long getFetchHomeMenuFromHome()
    {
        // Same 29-day expiry as getFetchErpInfoFromHome, applied to its own key.
        long time = readLongWithDefault(Me.get().id + "FetchHomeMenuFromHome", 0);
        if(time == 0){
            return 0;
        }
        else if(System.currentTimeMillis() - time > 29L * 24 * 60 * 60 * 1000){
            return 0;
        }
        else{
            return time;
        }
    }

    public static void setFetchHomeMenuFromHome(long time)
    {
        writeLong(Me.get().id + "FetchHomeMenuFromHome", time);
    }


    public static long getAppUpdateTime()
    {
        return readLongValue( "appUpdateTime" );
    }

    public static void setAppUpdateTime( long time )
    {
        writeLong( "appUpdateTime", time );
    }

    public static void setCommonAdsLastUpdateEveryDay( String day )
    {
        writeString( "CommonAdsLastUpdateTimeFromEveryDay_1", day );
    }

    public static String getCommonAdsLastUpdateEveryDay()
    {
        // Returns an empty string until a day has been recorded, so any stored day compares
        // unequal to the unset value.
        return openCache( mEid ).getStringValue( "CommonAdsLastUpdateTimeFromEveryDay_1", "" );
    }

    public static long getCommonAdsLastUpdateTime4Hours()
    {
        return readLongWithDefault( "CommonAdsLastUpdateTimeFromEvery4Hours", 0 );
    }

    public static void setCommonAdsLastUpdateTime4Hours( long time )
    {
        writeLong( "CommonAdsLastUpdateTimeFromEvery4Hours", time );
    }

    /**
     * Falls back to the user-level logo (UserSettings) when this team has no logo of its own or it is empty.
     */
    public static String getCurrentCompanyLogo()
    {
        return StringUtils2.isEmpty(readString("currentCompanyLogo")) ? UserSettings.getCurrentCompanyLogo() : readString("currentCompanyLogo");
    }

    public static void setCurrentCompanyLogo(String logoUrl)
    {
        writeString("currentCompanyLogo", logoUrl);
    }

    public static String getShowNewSplash()
    {
        return readString( "isShowNewSplash" );
    }

    public static void setShowNewSplash( String strNewSplash )
    {
        writeString( "isShowNewSplash", strNewSplash );
    }

    public static int getAttendanceDarkSwitch()
    {
        // Falls back to 1 when the key is absent, while applyDefaults writes 0 when the JSON lacks
        // it. Once applyDefaults has run, this fallback no longer applies.
        return readIntWithDefault( "attendanceDarkSwitchAndroid", 1 );
    }

    public static String getVipType()
    {
        return readString( "vipType" );
    }

    public static boolean isVip()
    {
        String vipType = getVipType();
        // Empty or missing vipType gives false before any parsing is attempted.
        if( StringUtils2.isEmpty( vipType ) )
        {
            return false;
        }
        // The stored text is parsed as an integer, so "2" gives true and "0" gives false.
        return Integer.parseInt( vipType ) > 0;
    }

    public static int getHiddenTSQ()
    {
        return readInt( "hiddenTSQ" );
    }

    public static String getWithdrawDuration()
    {
        return readString("withdrawDuration" );
    }

    public static boolean isFilePreview()
    {
        return "1".equals( readString("file_preview" ) );
    }

    public static boolean isOpenNetWorkGroup()
    {
        return readBooleanWithDefault( "OpenNetWorkGroup", false );
    }

    public static void setOpenNetWorkGroup( boolean isOpen )
    {
        writeBoolean( "OpenNetWorkGroup", isOpen );
    }

    //清除强置群组信息
    public static void clearForceTopGroupIfChanged( String newForceTopPubAccId )
    {
        // An empty incoming id leaves forceTopGroupId untouched.
        if( TextUtils.isEmpty( newForceTopPubAccId ) )
        {
            return;
        }
        String oldForceTopPubAccId = getForceTopPubAcc();
        // Clears the stored group when there was no previous id or the id changed. Old "A" with
        // new "B" clears it, old "A" with new "A" keeps it, and an empty old id with new "A"
        // clears it.
        if( TextUtils.isEmpty( oldForceTopPubAccId ) || !TextUtils.equals( oldForceTopPubAccId, newForceTopPubAccId ) )
        {
            writeString( "forceTopGroupId", "" );
        }
    }

    public static String getForceTopPubAcc()
    {
        return readString( "forceTopPubAcc" );
    }

    public static HybridSpItem getHybridAppItem( String appId )
    {
        // All hybrid app entries live in one JSON object under "hybrid_app_sp", which is parsed
        // into HybridSP on every call. The "{}" fallback yields an empty cache.
        String jsonStr = openCache( mEid ).getStringValue( "hybrid_app_sp", "{}" );
        HybridSP spCache = null;

        try
        {
            spCache = JsonHelper.getGson().fromJson( jsonStr, HybridSP.class );
        }
        catch( JsonSyntaxException e )
        {
            // Malformed JSON is printed and then treated as an empty cache, so the caller still
            // gets an item back.
            e.printStackTrace();
        }

        if( spCache == null )
        {
            spCache = new HybridSP();
        }
        if( spCache.mAppInfoMap == null )
        {
            spCache.mAppInfoMap = new HashMap<>();
        }

        //没有找到对应的缓存
        if( !spCache.mAppInfoMap.containsKey( appId ) )
        {
            // The placeholder goes only into this locally parsed copy and is never written back,
            // so a lookup does not change the store.
            spCache.mAppInfoMap.put( appId, new HybridSpItem() );
        }

        HybridSpItem item = spCache.mAppInfoMap.get( appId );
        // Covers a key that is present with a null value: containsKey accepts it, but get returns
        // null.
        return item != null ? item : new HybridSpItem();
    }

    public static void saveHybridAppItem( String appId, HybridSpItem item )
    {
        // Reads the whole object, replaces one entry and writes the whole object back. If the
        // stored JSON cannot be parsed, the rewritten blob holds only this item.
        String jsonStr = openCache( mEid ).getStringValue( "hybrid_app_sp", "{}" );
        HybridSP spCache = null;

        try
        {
            spCache = JsonHelper.getGson().fromJson( jsonStr, HybridSP.class );
        }
        catch( JsonSyntaxException e )
        {
            e.printStackTrace();
        }

        if( spCache == null )
        {
            spCache = new HybridSP();
        }
        if( spCache.mAppInfoMap == null )
        {
            spCache.mAppInfoMap = new HashMap<>();
        }

        spCache.mAppInfoMap.put( appId, item );
        writeString( "hybrid_app_sp", JsonHelper.getGson().toJson( spCache ) );
    }

    /**
     * 用户是否支持X5内核，即使开启了X5开关，但某些机型是不支持X5的
     *
     * @return true时支持
     */
    public static boolean isHybridSupported()
    {
        // Both the X5 switch from AppPrefs and the device checks below must pass.
        return AppPrefs.isX5Enable() && isDeviceSupported();
    }

    private static boolean isDeviceSupported()
    {
        //手机型号-魅族M355，不支持X5
        if( Build.BRAND.equals( "Meizu" ) && Build.MODEL.equals( "M355" ) )
        {
            return false;
        }
        //手机型号-三星GT-I9500，不支持X5
        if( Build.BRAND.equals( "samsung" ) && Build.MODEL.equals( "GT-I9500" ) )
        {
            return false;
        }
        // Compared without regard to case, unlike the two checks above.
        if (Build.BRAND.equalsIgnoreCase("vivo") && Build.MODEL.equalsIgnoreCase("vivo X9s Plus")) {
            return false;
        }

        // Devices below KITKAT (API 19) are excluded whatever their brand.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            return false;
        }
        return true;
    }

    public static boolean isVoiceTransferEnabled()
    {
        // The stored value is inverted: 0 means on, and setVoiceTransfer(true) writes 0. The
        // cloudLab switch must also be on, and it counts as on when unset.
        return openCache( mEid ).getInt( "voice_transfer" ) == 0 && isCloudLabEnabled();
    }

    public static boolean isVoiceAssistantWakeUp()
    {
        // Needs both the stored switch and the cloudLab switch.
        return readBooleanWithDefault("voice_assistant_wake_up", false) && isCloudLabEnabled();
    }

    public static boolean isVideoMeeting()
    {
        return readIntWithDefault( "VideoMeeting", 0) == 1;
    }

    public static boolean isLiveShareScreen()
    {
        return readIntWithDefault( "isLiveShareScreen", 0) == 1;
    }

    public static boolean isAutoRecordVoiceMeeting()
    {
        return readIntWithDefault( "autoRecordVoiceMeeting", 0) == 1;
    }

    public static boolean isFilePreviewEnabled()
    {
        return readIntWithDefault( "filePreview", 0 ) == 1;
    }

    public static boolean isOpenHrSyncOver()
    {
        return readIntWithDefault( "isOpenHrSyncOver", 0 ) == 1;
    }

    public static void setVoiceTransfer(boolean enabled)
    {
        // Writes 0 for enabled and 1 for disabled, matching the inverted check in
        // isVoiceTransferEnabled.
        writeInt( "voice_transfer", (enabled ? 0 : 1) );
    }

    public static void setVoiceAssistantWakeUp(boolean enabled)
    {
        writeBoolean("voice_assistant_wake_up", enabled);
    }

    public static void setAppDisplayControl(boolean enabled)
    {
        writeBoolean("app_display_control", enabled);
    }

    public static boolean isColorEggsActivityOpen(){return readBooleanWithDefault("isOpenColorEggsActivity", false);}

    public static void setColorEggsActivity(boolean isOpen){writeBoolean("isOpenColorEggsActivity", isOpen);}

    public static boolean isOpenWebViewRemoteDebug()
    {
        return readBooleanWithDefault("OpenWebViewRemoteDebug", false);
    }

    public static void setOpenWebViewRemoteDebug(boolean isOpen)
    {
        writeBoolean("OpenWebViewRemoteDebug", isOpen);
    }

    public static boolean isWebViewImageCache()
    {
        return readBooleanWithDefault("WebViewImageCache", false);
    }

    public static void setWebViewImageCache(boolean isOpen)
    {
        writeBoolean("WebViewImageCache", isOpen);
    }

    public static boolean isCurrentCompanyHasNoSignGroup()
    {
        return readBoolean("isCurrentCompanyHasNoSignGroup");
    }

    public static void setCurrentCompanyHasNoSignGroup(boolean flag)
    {
        writeBoolean("isCurrentCompanyHasNoSignGroup", flag);
    }

    //分组消息过滤模式
    public static String getGroupFilterMode()
    {
        // Returns "0" when no mode has been stored.
        return openCache( mEid ).getStringValue("groupFilerMode", "0");
    }

    public static void setGroupFilterMode(String echo)
    {
        // Empty input is ignored, so this setter cannot reset the mode to empty.
        if(TextUtils.isEmpty(echo)){
            return;
        }
        writeString("groupFilerMode", echo);
    }

    public static TodoNoticeData getTodoNoticeParent()
    {
        // Keyed by Me.get().id. The method returns null when nothing is stored or the text is not
        // valid JSON.
        String parentObj = readString(Me.get().id + "todo_notice_parent");

        if(TextUtils.isEmpty(parentObj)){
            return null;
        }

        try
        {
            JSONObject jsonObject = new JSONObject(parentObj);
            return new TodoNoticeData(jsonObject);
        }
        catch ( JSONException e)
        {
            return null;
        }
    }

    public static void setTodoNoticeParent(String parentObjStr)
    {
        // Empty input is ignored, so the stored parent cannot be cleared through this method.
        if(TextUtils.isEmpty(parentObjStr)){
           return;
        }

        writeString(Me.get().id + "todo_notice_parent", parentObjStr);
    }

    public static boolean isShowCreateNavorg()
    {
        // Reads true until something stores false; the other Me.get().id show flags that default
        // to true behave the same way.
        return readBooleanWithDefault(Me.get().id + "showCreateNavorg", true);
    }

    public static void setShowCreateNavorg(boolean isShow)
    {
        writeBoolean(Me.get().id + "showCreateNavorg", isShow);
    }

    public static boolean isShowLeadUserToAddPartTimeJobTip()
    {
        return readBooleanWithDefault(Me.get().id + "showLeadUserToAddPartTimeJobTip", true);
    }

    public static void setShowLeadUserToAddPartTimeJobTip( boolean isShow)
    {
        writeBoolean(Me.get().id + "showLeadUserToAddPartTimeJobTip", isShow);
    }

    public static boolean isShowDeptSetting()
    {
        return readBooleanWithDefault( Me.get().id + "showDeptSetting", true );
    }

    public static void setShowDeptSetting( boolean isShow )
    {
        writeBoolean( Me.get().id + "showDeptSetting", isShow );
    }

    public static boolean isShowAddOrDeleteDept()
    {
        return readBooleanWithDefault( Me.get().id + "ShowAddOrDeleteDept", true );
    }

    public static void setShowAddOrDeleteDept( boolean isShow )
    {
        writeBoolean( Me.get().id + "ShowAddOrDeleteDept", isShow );
    }

    public static boolean isShowPreInstallDeptTip()
    {
        return readBooleanWithDefault( Me.get().id + "showPreInstallDeptTip", true );
    }

    public static void setShowPreInstallDeptTip( boolean isShow )
    {
        writeBoolean( Me.get().id + "showPreInstallDeptTip", isShow );
    }

    public static boolean isShowDeptCanDropTip()
    {
        return readBooleanWithDefault( Me.get().id + "setShowDeptCanDrogTip", true );
    }

    public static void setShowDeptCanDropTip( boolean isShow )
    {
        writeBoolean( Me.get().id + "setShowDeptCanDrogTip", isShow );
    }

    public static boolean isHaveOrganStructListClicked()
    {
        return readBooleanWithDefault( Me.get().id + "setHaveOrganStructListClicked", false);
    }

    public static void setHaveOrganStructListClicked( boolean isShow )
    {
        writeBoolean( Me.get().id + "setHaveOrganStructListClicked", isShow );
    }

    public static boolean isSecretOrg()
    {
        // Only the exact string "1" counts as secret.
        if("1".equals( readString( "secretOrg" )))
        {
            return true;
        }
        return false;
    }

    public static boolean isShowMyFileGuide()
    {
        return readBooleanWithDefault(Me.get().id + "showMyFileGuide", true);
    }

    public static void setShowMyFileGuide(boolean isShow)
    {
        writeBoolean(Me.get().id + "showMyFileGuide", isShow);
    }

    public static boolean isAppManager()
    {
        // Stored without the Me.get().id prefix, so this value and the flags through
        // isAppSortedMode cover every id in the team store.
        return readBooleanWithDefault("isAppManager", false);
    }

    public static void setAppManager(boolean isAppManager)
    {
        writeBoolean("isAppManager", isAppManager);
    }

    public static boolean isShowLink()
    {
        return readBooleanWithDefault("showLink", true);
    }

    public static void setShowLink(boolean isShowLink)
    {
        writeBoolean("showLink", isShowLink);
    }

    public static boolean isShowLinkERPAndOAClose()
    {
        return readBooleanWithDefault("showLinkERPAndOAClose", false);
    }

    public static void setShowLinkERPAndOAClose(boolean isShowLinkERPAndOAClose)
    {
        writeBoolean("showLinkERPAndOAClose", isShowLinkERPAndOAClose);
    }

    public static boolean isAppSortedMode()
    {
        return readBooleanWithDefault("IsAppSortedMode", false);
    }

    public static void setAppSortedMode(boolean isAppSortedMode)
    {
        writeBoolean("IsAppSortedMode", isAppSortedMode);
    }

    public static boolean isShowColleagueRole()
    {
        return readBooleanWithDefault( Me.get().id + "ShowColleagueRole", true );
    }

    public static void setShowColleagueRole( boolean isShow )
    {
        writeBoolean( Me.get().id + "ShowColleagueRole", isShow );
    }

    public static boolean isShowDepartmentGroupHelp()
    {
        return readBooleanWithDefault(Me.get().id + "showDepartmentGroupHelp", true);
    }

    public static boolean isAllowHidePhoneUserCall()
    {
        // Only "1" gives true; empty or missing gives false.
        String value = readString( "allowHidePhoneUserCall" );
        if(TextUtils.isEmpty( value ))
        {
            return false;
        }
        return "1".equals( value );
    }

    public static boolean isUserInfoMedalNewPosition(){
        // Only a stored 1 counts as on.
        return 1 == readInt("userInfoMedalNewPosition");
    }


    public static void setDepartmentGroupHelp(boolean isShow)
    {
        writeBoolean(Me.get().id + "showDepartmentGroupHelp", isShow);
    }

    public static boolean isDepartmentGroupHelpNew()
    {
        // Shares the prefix of showDepartmentGroupHelp but adds "_new", so the two flags are
        // stored independently.
        return openCache( mEid ).getBooleanValue( Me.get().id + "showDepartmentGroupHelp_new", true );
    }

    public static void setDepartmentGroupHelpNew(boolean isShow)
    {
        openCache( mEid ).putBoolean( Me.get().id + "showDepartmentGroupHelp_new", isShow );
    }

    public static boolean isManagerInnerCheckInNeedTakePhoto()
    {
        // Reads true when nothing has been stored.
        return openCache( mEid ).getBooleanValue( "getManagerOpenInnerCheckInNeedTakePhoto", true );
    }

    public static void setManagerInnerCheckInNeedTakePhoto(boolean needTakePhoto)
    {
        openCache( mEid ).putBoolean( "getManagerOpenInnerCheckInNeedTakePhoto", needTakePhoto );
    }

    public static void setCheckinIntelligentSignTips(boolean bShowTips)
    {
        openCache( mEid ).putBoolean( "checkin_showIntelligentSignTips", bShowTips );
    }

    public static void setUpdateDate(String key){
        Date aDate = new Date();
        // Formats the current date as yyyy-MM-dd in the default time zone and stores it under
        // "update:" plus the given key; for example, key "menu" is stored as "update:menu".
        SimpleDateFormat df =  new SimpleDateFormat ( "yyyy-MM-dd" );
        String today = df.format ( aDate );
        openCache( mEid ).putString( "update:"+key, today );
    }

    public static void setAppLastDay(String appId, int dayOffset)
    {
        // The int offset is widened to long and stored under "appLastDay:" plus the app id.
        openCache( mEid ).putLong( "appLastDay:" + appId, dayOffset );
    }

    /** Whether the contact screen shows the bar of picked persons while picking. */
    public static boolean isPersonSelectBarEnabled()
    {
        return readBooleanWithDefault( "person_select_bar_enabled", true );
    }

    /** Whether the "my files" entry still shows its one-time hint. */
    public static boolean isShowMyFileTmp()
    {
        return readBooleanWithDefault( "show_my_file_tmp", true );
    }

    public static void setShowMyFileTmp( boolean show )
    {
        writeBoolean( "show_my_file_tmp", show );
    }

    /** The team's logo as the server last gave it. */
    public static void setNetworkPhotoUrl( String url )
    {
        writeString( "networkPhotoUrl", url );
    }
}

/*
 * Stores and reads the app's scalar settings, flags and counters in one preference file,
 * "melvenix_app", through a single lazily created PrefsStore that every accessor reaches via
 * getPrefStore. Most keys are fixed literals. Some keys are prefixed with Me.get().id. Others have
 * a caller value (version, Id, userId, corpId) appended, so one accessor pair maps to many stored
 * entries. Generic setters and getters take a raw key, so they reach the same namespace as the
 * named accessors. isProdEnv and stripEnvPrefix interpret environment path prefixes, and isProdEnv
 * also uses the stored server type.
 */
package com.melvenix.android.data.prefs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.melvenix.android.util.PrefsStore;
import com.dornemex.eas.eclite.model.Me;

/**
 * Static accessors over one shared preference file, "melvenix_app". Each setter and getter pair
 * must use the same key literal, and a key's default lives only in its getter, so a typo or a
 * changed default silently splits or changes the stored value.
 */
public class AppPrefs {
    /**
     * Lock object used only while prefStore is still null, so concurrent first callers of
     * getPrefStore create exactly one store.
     */
    private static Object mLock = new Object();
    /**
     * Volatile is required by the double-checked locking in getPrefStore, so a thread that sees a
     * non-null reference also sees a fully constructed store.
     */
    private static volatile PrefsStore prefStore;
    private static int defaultIntZero = 0;
    /**
     * Returned by getSignPicShareCount for an Id that has no stored count yet.
     */
    private static int defaultSignPicShareCount = 0;
    /**
     * Returned by getSignCheckpointTipCount for an Id that has no stored count yet.
     */
    private static int defaultSignCheckpointTipCount = 0;

    private static String defaultVersion = "0.0.0";
    private static boolean defaultHasNewLevel = false;
    /**
     * Default for isLogin, so a fresh install or a cleared file reads as logged out.
     */
    private static boolean defaultIsLogin = false;
    private static boolean defaultLockEnabled = false;
    /**
     * Returned by getYzjDownloadUrl until "YzjDownloadUrl" is written; no named setter here writes
     * that key, so only a generic setter such as setStringPref can replace it.
     */
    private static String defaultYzjDownloadUrl = "http://app-host.example/public/mobile/intro";

    /**
     * The unlocked null check skips the lock after creation; the second check inside the lock
     * stops a thread that waited on the lock from building a second store.
     */
    public static PrefsStore getPrefStore() {
        if (prefStore == null) {
            synchronized (mLock) {
                if (prefStore == null) {
                    prefStore = new PrefsStore("melvenix_app");
                }
            }
        }
        return prefStore;
    }


    // 已记录当前输入的用户名时返回 1
    public static int getSessionState() {
        // TextUtils.isEmpty treats both null and "" as empty, so the state is 1 only when a
        // non-blank-length user name is recorded.
        if (!TextUtils.isEmpty(UserSettings.getCurrentInputUserName())) {
            return 1;
        }
        return 0;
    }


    public static void setLocationModeSdk(int locationModel) {
        getPrefStore().putInt("location_mode_sdk", locationModel);
    }

    public static int getLocationModeSdk() {
        // Location mode defaults to 1 until setLocationModeSdk stores another value.
        return getPrefStore().getIntValue("location_mode_sdk", 1);
    }


    public static boolean isUpdateTo30() {
        // Uses the same key that setUpdateToVersion("30") writes, so the two accessor pairs share
        // one flag.
        return getPrefStore().getBoolean("update_to_30", false);
    }

    public static void setUpdateTo30() {
        getPrefStore().putBoolean("update_to_30", true);
    }


    /**
     * The key is "update_to_" plus the version text, e.g. "5.2" gives "update_to_5.2", so each
     * version keeps its own flag.
     */
    public static boolean isUpdateToVersion(String currentVersion) {
        return getPrefStore().getBoolean("update_to_" + currentVersion, false);
    }

    public static void setUpdateToVersion(String currentVersion) {
        getPrefStore().putBoolean("update_to_" + currentVersion, true);
    }

    public static boolean isIfUpTo30Failed() {
        // Reads true until some writer stores false; no named setter in this class writes
        // "IfUpTo30Failed".
        return getPrefStore().getBoolean("IfUpTo30Failed", true);
    }

    public static boolean isHasNewLevel() {
        return getPrefStore().getBoolean("has_new_level", defaultHasNewLevel);
    }


    public static boolean isLogin() {
        return getPrefStore().getBoolean("is_login", defaultIsLogin);
    }

    public static void setLogin(boolean isLogin) {
        getPrefStore().putBoolean("is_login", isLogin);
    }

    public static boolean isEnableV9() {
        // Key is prefixed with Me.get().id, so each distinct id value has its own flag; this one
        // defaults to true and has no named setter here.
        return getPrefStore().getBoolean(Me.get().id + "enable_v9", true);
    }

    public static boolean isEnableCustomCamera() {
        return getPrefStore().getBoolean(Me.get().id + "enable_custom_camera", false);
    }

    public static void setEnableCustomCamera(boolean isSwitch) {
        getPrefStore().putBoolean(Me.get().id + "enable_custom_camera", isSwitch);
    }

    public static boolean isLock() {
        // Per-id lock flag: the prefix means a value set under one id reads as defaultLockEnabled
        // under another.
        return getPrefStore().getBoolean(Me.get().id + "islock", defaultLockEnabled);
    }

    public static void setLock(boolean lockEnabled) {
        getPrefStore().putBoolean(Me.get().id + "islock", lockEnabled);
    }

    public static boolean isLostLock() {
        // Kept under its own per-id key, separate from the isLock flag.
        return getPrefStore().getBoolean(Me.get().id + "isLostlock", false);
    }

    public static void setLostLock(boolean lockEnabled) {
        getPrefStore().putBoolean(Me.get().id + "isLostlock", lockEnabled);
    }

    public static String getSchemeTokenSecret() {
        // Uses the one-argument getString, so the value when unset comes from PrefsStore and not
        // from this class.
        return getPrefStore().getString("scheme_token_secret");
    }

    public static void setSchemeTokenSecret(String secret) {
        getPrefStore().putString("scheme_token_secret", secret);
    }


    public static boolean isColleaguesWx() {
        return getPrefStore().getBoolean("IsColleagesWX", false);
    }

    public static void setColleaguesWx(boolean IsColleagesWX) {
        getPrefStore().putBoolean("IsColleagesWX", IsColleagesWX);
    }

    public static boolean isLinkInvitesWx() {
        return getPrefStore().getBoolean("IsLinkInvitesWX", false);
    }

    public static void setLinkInvitesWx(boolean IsLinkInvitesWX) {
        getPrefStore().putBoolean("IsLinkInvitesWX", IsLinkInvitesWX);
    }

    public static boolean isShareCheckinWx() {
        // The one-argument getBoolean leaves the unset default to PrefsStore, unlike the
        // neighbouring flags that pass false explicitly.
        return getPrefStore().getBoolean("isShareCheckinWX");
    }

    public static void setShareCheckinWx(boolean isShareCheckinWX) {
        getPrefStore().putBoolean("isShareCheckinWX", isShareCheckinWX);
    }

    public static boolean isFirstUseCrmClient() {
        return getPrefStore().getBoolean("isFirstUseCRMClient", true);
    }

    public static void setFirstUseCrmClient(boolean isFirst) {
        getPrefStore().putBoolean("isFirstUseCRMClient", isFirst);
    }

    public static boolean isSignRightBtnNew() {
        return getPrefStore().getBoolean("IsSignRightBtnNew", true);
    }

    public static void setSignRightBtnNew(boolean isSignRightBtnNew) {
        getPrefStore().putBoolean("IsSignRightBtnNew", isSignRightBtnNew);
    }

    public static boolean isFaceInvitesWx() {
        return getPrefStore().getBoolean("IsFaceInvitesWX", false);
    }

    public static void setFaceInvitesWx(boolean IsFaceInvitesWX) {
        getPrefStore().putBoolean("IsFaceInvitesWX", IsFaceInvitesWX);
    }

    public static void setWxShareSuccToast(String toast) {
        getPrefStore().putString("wxShareSuccToast", toast);
    }


    public static boolean isAddPeopleTips() {
        return getPrefStore().getBoolean(Me.get().id + "addPeopleTips", true);
    }

    public static void setAddPeopleTips(boolean flag) {
        getPrefStore().putBoolean(Me.get().id + "addPeopleTips", flag);
    }

    public static boolean isAdminDeptManagerTips() {
        return getPrefStore().getBoolean(Me.get().id + "getAdminDeptManagerTips", true);
    }

    public static void setAdminDeptManagerTips(boolean show) {
        getPrefStore().putBoolean(Me.get().id + "getAdminDeptManagerTips", show);
    }

    public static boolean isAdminDeptManagerTipsRoot() {
        return getPrefStore().getBoolean(Me.get().id + "getAdminDeptManagerTipsRoot", true);
    }

    public static void setAdminDeptManagerTipsRoot(boolean show) {
        getPrefStore().putBoolean(Me.get().id + "getAdminDeptManagerTipsRoot", show);
    }

    public static boolean isSignKnowDialog() {
        // The stored key is spelled "SignKonwDialog"; any other reader or writer must use that
        // exact spelling to share the flag.
        return getPrefStore().getBoolean("SignKonwDialog", true);
    }

    public static void setSignKnowDialog(boolean show) {
        getPrefStore().putBoolean("SignKonwDialog", show);
    }

    /**
     * @param serverType 服务器类型ID
     */
    public static void setServerType(int serverType) {
        getPrefStore().putInt("ServerType", serverType);
    }

    /**
     * @return 服务器类型ID
     */
    public static int getServerType() {
        // Server type 0 is the value isProdEnv treats as production when the domain gives no
        // environment prefix.
        return getPrefStore().getIntValue("ServerType", 0);
    }

    public static boolean isHasClearedUpdateUserInfos() {
        return getPrefStore().getBoolean("HasClearUpdateUserInfos", false);
    }

    public static void setHasClearedUpdateUserInfos() {
        getPrefStore().putBoolean("HasClearUpdateUserInfos", true);
    }

    public static boolean isIfNeedShowAgreeBtn() {
        return getPrefStore().getBoolean("IfNeedShowAgreeBtn", true);
    }

    public static void setIfNeedShowAgreeBtn(boolean isNeedShow) {
        getPrefStore().putBoolean("IfNeedShowAgreeBtn", isNeedShow);
    }

    public static boolean isNeedShowExtContactTips() {
        return getPrefStore().getBoolean("NeedShowExtContactTips", true);
    }

    public static void setNeedShowExtContactTips(boolean bool) {
        getPrefStore().putBoolean("NeedShowExtContactTips", bool);
    }

    public static boolean isNeedShowFileSecretTips() {
        return getPrefStore().getBoolean("NeedShowFileSecretTips", true);
    }

    public static void setNeedShowFileSecretTips(boolean bool) {
        getPrefStore().putBoolean("NeedShowFileSecretTips", bool);
    }

    public static boolean isNeedShowFileSecretDocTips() {
        return getPrefStore().getBoolean("NeedShowFileSecretDocTips", true);
    }

    public static void setNeedShowFileSecretDocTips(boolean bool) {
        getPrefStore().putBoolean("NeedShowFileSecretDocTips", bool);
    }

    public static String getYzjDownloadUrl() {
        // Falls back to the default download URL field when nothing has been stored.
        return getPrefStore().getStringValue("YzjDownloadUrl", defaultYzjDownloadUrl);
    }

    public static void setHybridColorEggsEnable(boolean enable) {
        getPrefStore().putBoolean("hybrid_color_eggs_enable", enable);
    }

    public static void setCreateOrBindDeptGroup(boolean createDeptGroup) {
        getPrefStore().putBoolean("CreateOrBindDeptGroup", createDeptGroup);
    }

    public static boolean isCreateOrBindDeptGroup() {
        return getPrefStore().getBoolean("CreateOrBindDeptGroup", true);
    }

    public static void setHaveRequestContactPermission(boolean request) {
        getPrefStore().putBoolean("HaveRequestContactPermission", request);
    }

    public static boolean isHaveRequestContactPermission() {
        return getPrefStore().getBoolean("HaveRequestContactPermission", false);
    }

    public static void setMefragmentHuaweiPermissionBanner() {
        getPrefStore().putBoolean("mefragment_huawei_permission_banner", true);
    }

    public static boolean isMefragmentHuaweiPermissionBanner() {
        return getPrefStore().getBoolean("mefragment_huawei_permission_banner", false);
    }

    public static void setMarsDownGrade(boolean downGrade) {
        getPrefStore().putBoolean("MARS_DOWN_GRADE", downGrade);
    }

    public static boolean isMarsDownGrade() {
        return getPrefStore().getBoolean("MARS_DOWN_GRADE", false);
    }

    public static void setPreFetchDebug(boolean debug) {
        getPrefStore().putBoolean("PRE_FETCH_DEBUG", debug);
    }

    public static boolean isPreFetchDebug() {
        return getPrefStore().getBoolean("PRE_FETCH_DEBUG", false);
    }

    public static void setAppFirstCreate(boolean isAppFirstCreate) {
        getPrefStore().putBoolean("AppFirstCreate", isAppFirstCreate);
    }

    public static boolean isAppFirstCreate() {
        return getPrefStore().getBoolean("AppFirstCreate", true);
    }

    public static void setX5Enable(boolean x5Enable) {
        getPrefStore().putBoolean("setting_x5_enable", x5Enable);
    }

    public static boolean isX5Enable() {
        return getPrefStore().getBoolean("setting_x5_enable", true);
    }

    public static void setCheckinAmapFirstSignin(boolean amap) {
        getPrefStore().putBoolean("checkin_amap_first_signin", amap);
    }

    public static boolean isCheckinAmapFirstSignin() {
        return getPrefStore().getBoolean("checkin_amap_first_signin", false);
    }

    public static int getCheckinCount() {
        // Uses the one-argument getInt, so the starting count before any increment comes from
        // PrefsStore.
        return getPrefStore().getInt("checkin_count");
    }

    public static void incrementCheckinCount() {
        // Reads the stored count and adds one. Starting from 999, this stores 1000.
        int count = getCheckinCount() + 1;
        // Caps the counter: once 1000 is stored, the next call computes 1001, returns here, and
        // leaves 1000 in place.
        if (count > 1000) {
            return;
        }
        getPrefStore().putInt("checkin_count", count);
    }

    public static void setShowEnvChgTip(boolean flag) {
        getPrefStore().putBoolean("show_env_chg_tip", flag);
    }

    public static boolean isShowEnvChgTip() {
        return getPrefStore().getBoolean("show_env_chg_tip", true);
    }

    public static boolean isShowChatSignoutDlg() {
        // Defaults to false; hideChatSignoutDlg also writes false, so it only changes the result
        // when true was stored earlier under this key.
        return getPrefStore().getBoolean("show_chat_signout_dlg", false);
    }

    public static boolean isShowChatLocationDlg() {
        return getPrefStore().getBoolean("show_chat_location_dlg", false);
    }

    public static void hideChatSignoutDlg() {
        getPrefStore().putBoolean("show_chat_signout_dlg", false);
    }

    public static void hideChatLocationDlg() {
        getPrefStore().putBoolean("show_chat_location_dlg", false);
    }

    public static void setXlogLastReportTime(long lastReportTime) {
        getPrefStore().putLong("XlogLastReportTimeFromWeb", lastReportTime);
    }

    public static long getXlogLastReportTime() {
        // Returns 0 when no report time has been stored.
        return getPrefStore().getLong("XlogLastReportTimeFromWeb", 0);
    }

    public static void setGetCurrentAppIsNewApp(boolean isNewApp) {
        getPrefStore().putBoolean("GetCurrentAppIsNewApp", isNewApp);
    }

    public static boolean isX5WebViewInit() {
        return getPrefStore().getBoolean("x5_web_view_init", false);
    }

    public static void setX5WebViewInit(boolean read) {
        getPrefStore().putBoolean("x5_web_view_init", read);
    }

    public static void setHasUploadCpuAbiListInfo(boolean read) {
        getPrefStore().putBoolean("has_upload_cpu_abi_list_info", read);
    }

    public static boolean isHasUploadCpuAbiListInfo() {
        return getPrefStore().getBoolean("has_upload_cpu_abi_list_info", false);
    }

    public static boolean isCheckInUpdateLogOpen() {
        return getPrefStore().getBoolean("CheckInUpdateLogOpen", false);
    }

    public static void setCheckInUpdateLogOpen(boolean IsOpen) {
        getPrefStore().putBoolean("CheckInUpdateLogOpen", IsOpen);
    }


    public static void clear() {
        // Clears every key in "melvenix_app" through the store's editor and commits. This includes
        // per-id keys and keys written through the generic setters. Keys in other stores, such as
        // the ad preferences, are not touched.
        getPrefStore().getEditor().clear().commit();
    }

    public static void setLightingLogUserSelectTag(String tag) {
        getPrefStore().putString("lighting_log_user_select_tag", tag);
    }

    public static void setUseYzjFileDownloadEnable(boolean enable) {
        getPrefStore().putBoolean("use_yzj_file_download_enable", enable);
    }

    public static void setDownloadFfmpegEnable(boolean enable) {
        getPrefStore().putBoolean("download_ffmpeg_enable", enable);
    }

    public static void setForceUseNewCheckIn(boolean forceUseNewCheckIn) {
        // Per-id key; isForceUseNewCheckIn reads it with a default of true.
        getPrefStore().putBoolean(Me.get().id + "force_use_new_check_in", forceUseNewCheckIn);
    }

    public static void setSetPermissionWhenCallRecognition() {
        getPrefStore().putBoolean("set_permission_when_call_recognition", true);
    }

    public static void setLoginSkipAuthDevice(boolean skipAuthDevice) {
        getPrefStore().putBoolean("login_skip_auth_device", skipAuthDevice);
    }

    public static boolean isLoginSkipAuthDevice() {
        return getPrefStore().getBoolean("login_skip_auth_device", false);
    }

    public static void setSystemCalendarCreateClassName(String className) {
        getPrefStore().putString("SystemCalendarCreateClassName", className);
    }

    public static String getSystemCalendarCreateClassName() {
        return getPrefStore().getStringValue("SystemCalendarCreateClassName", "");
    }

    public static void setWeChatShareFromWhere(String from) {
        getPrefStore().putString("weChatShareFromWhere", from);
    }

    public static String getWeChatShareFromWhere() {
        return getPrefStore().getStringValue("weChatShareFromWhere", "");
    }

    public static void setEditColleagueChangeTip(boolean isFirst) {
        getPrefStore().putBoolean("EditColleagueChangeTipKey", isFirst);
    }

    public static boolean isEditColleagueChangeTip() {
        return getPrefStore().getBoolean("EditColleagueChangeTipKey", true);
    }

    public static void setShowChangeTeamName(boolean isFirst) {
        getPrefStore().putBoolean("showChangeTeamName", isFirst);
    }

    public static boolean isShowChangeTeamName() {
        return getPrefStore().getBoolean("showChangeTeamName", true);
    }

    public static void setShowSetBirthdayTip(boolean isFirst) {
        getPrefStore().putBoolean("ShowSetBirthdayTip", isFirst);
    }

    public static boolean isShowSetBirthdayTip() {
        return getPrefStore().getBoolean("ShowSetBirthdayTip", true);
    }

    public static void setShowProjectionTip(boolean isFirst) {
        getPrefStore().putBoolean("ShowProjectionTip", isFirst);
    }

    public static boolean isShowProjectionTip() {
        return getPrefStore().getBoolean("ShowProjectionTip", true);
    }

    public static void setFirstGoToTeamAssociatedActivity(boolean isFirst) {
        getPrefStore().putBoolean("first_go_to_team_associated_activity", isFirst);
    }

    /**
     * Raw-key setter into the same file, so a matching key literal overwrites a value owned by a
     * named accessor.
     */
    public static void setIntPref(String key, int value) {
        getPrefStore().putInt(key, value);
    }

    public static void setGetColleaguesOriginTips(boolean isFirst) {
        getPrefStore().putBoolean("get_colleagues_origin_tips", isFirst);
    }

    public static void setUseProjectionSuccess() {
        getPrefStore().putBoolean("USE_PROJECTION_SUCCESS", true);
    }

    public static void setFirstUseGroupFileMultiSelect(boolean isFirst) {
        getPrefStore().putBoolean("first_use_group_file_multi_select", isFirst);
    }

    public static void setGetColleaguesLetterTips(boolean isFirst) {
        getPrefStore().putBoolean("get_colleagues_Letter_tips", isFirst);
    }

    public static void setAddAppTips(boolean isFirst) {
        getPrefStore().putBoolean("add_app_tips", isFirst);
    }

    public static void setFinishInfoTips(boolean isFirst) {
        getPrefStore().putBoolean("finish_info_tips", isFirst);
    }

    public static void setLeakcanaryEnable(boolean enable) {
        getPrefStore().putBoolean("leakcanary_enable", enable);
    }

    public static void setSimpleWebViewEnable(boolean enable) {
        getPrefStore().putBoolean("SimpleWebView_enable", enable);
    }

    public static void setRemoteWebViewEnable(boolean enable) {
        getPrefStore().putBoolean("RemoteWebView_enable", enable);
    }

    public static void setEnableEncryptDb(boolean enable) {
        getPrefStore().putBoolean("enable_encrypt_db", enable);
    }

    public static void setShowSettingNewMessagePermissionDlg(boolean isFirst) {
        getPrefStore().putBoolean("is_show_setting_newmessage_permission_dlg", isFirst);
    }

    public static void setUseMarsSetting(int type) {
        getPrefStore().putInt("USE_MARS_SETTING", type);
    }

    public static int getUseMarsSetting() {
        return getPrefStore().getIntValue("USE_MARS_SETTING", 0);
    }

    public static void setRecommendShowContact(boolean isShow) {
        getPrefStore().putBoolean("RecommendShowContact", isShow);
    }

    public static void setPersonalSpaceMyPrivilege(boolean isFirst) {
        getPrefStore().putBoolean("personal_space_my_privile", isFirst);
    }

    public static void setGetCurrentAppVersion(int version) {
        getPrefStore().putInt("GetCurrentAppVersion", version);
    }

    public static void setMefragmentMyCollected(boolean isFirst) {
        getPrefStore().putBoolean("mefragment_my_collecte", isFirst);
    }

    public static void setRedPointMyBusinessCard(boolean isFirst) {
        getPrefStore().putBoolean("red_point_my_business_card", isFirst);
    }

    public static void setRedPointVas(boolean isFirst) {
        getPrefStore().putBoolean("red_point_vas", isFirst);
    }

    public static void setRedPointAdminArea(boolean isFirst) {
        getPrefStore().putBoolean("red_point_admin_area", isFirst);
    }

    public static void setRedPointMyRedEnvelope(boolean isFirst) {
        getPrefStore().putBoolean("red_point_my_red_envelope", isFirst);
    }

    public static void setRedPointMyCustomerService(boolean isFirst) {
        getPrefStore().putBoolean("red_point_my_customer_service", isFirst);
    }

    public static void setShowSwitchNetworkHintAnim(boolean isFirst) {
        getPrefStore().putBoolean("show_switch_network_hint_anim", isFirst);
    }

    public static void setShowDoNotDisturbGroupHint(boolean show) {
        getPrefStore().putBoolean("ShowDoNotDisturbGroupHint", show);
    }

    public static void setAddedSignShortCut(boolean value) {
        getPrefStore().putBoolean("is_added_sign_shortCut", value);
    }

    public static void setDeleteOldShortCut(boolean isDelete) {
        getPrefStore().putBoolean("isDelete_oldShortCut", isDelete);
    }

    public static void setBatteryOptimizeDialogShowTime(long ts) {
        getPrefStore().putLong("BatteryOptimizeDialogShowTs", ts);
    }

    public static void setEmotionSyncTime(String userId, String date) {
        // The key is "emotion_sync_time" with userId appended directly, e.g. userId "42" gives
        // "emotion_sync_time42"; getEmotionSyncTime must pass the same userId.
        getPrefStore().putString("emotion_sync_time" + userId, date);
    }

    public static void setXlogFileLastUploadFile(String path) {
        getPrefStore().putString("XlogFileLastUploadFile", path);
    }

    public static String getXlogFileLastUploadFile() {
        return getPrefStore().getStringValue("XlogFileLastUploadFile", "");
    }

    public static void setXlogFileSendUpdateTime(String time) {
        getPrefStore().putString("XLogFileSendUpdateTime", time);
    }

    public static String getXlogFileSendUpdateTime() {
        return getPrefStore().getStringValue("XLogFileSendUpdateTime", "");
    }

    public static void setMainProcessXlogFileLastUploadFile(String path) {
        getPrefStore().putString("MainProcessXlogFileLastUploadFile", path);
    }

    public static String getMainProcessXlogFileLastUploadFile() {
        return getPrefStore().getStringValue("MainProcessXlogFileLastUploadFile", "");
    }

    public static void setSystemCalendarPkgName(String pkgName) {
        getPrefStore().putString("SystemCalendarPkgName", pkgName);
    }

    public static String getSystemCalendarPkgName() {
        return getPrefStore().getStringValue("SystemCalendarPkgName", "");
    }

    public static void setUserNetworkChangeTime(String date) {
        getPrefStore().putString("user_network_change_time", date);
    }

    public static String getUserNetworkChangeTime() {
        return getPrefStore().getStringValue("user_network_change_time", "");
    }

    public static void setCodeKeyUpdateKey(String updateKey) {
        getPrefStore().putString("code_keyupdate_key", updateKey);
    }

    public static String getCodeKeyUpdateKey() {
        return getPrefStore().getString("code_keyupdate_key");
    }

    public static void setCodeKeyUpdateTime(String updateTime) {
        getPrefStore().putString("code_keyupdate_time", updateTime);
    }

    public static String getCodeKeyUpdateTime() {
        return getPrefStore().getString("code_keyupdate_time");
    }


    /**
     * Raw-key string setter; the matching getStringPref reads with an empty-string default.
     */
    public static void setStringPref(String key, String value) {
        getPrefStore().putString(key, value);
    }

    public static void setLongPref(String key, long value) {
        getPrefStore().putLong(key, value);
    }

    /**
     * Writes the same entry a named boolean accessor uses when the key matches. For example,
     * "is_login" changes what isLogin returns.
     */
    public static void setBooleanPref(String key, boolean value) {
        getPrefStore().putBoolean(key, value);
    }

    public static String getEmotionSyncTime(String userId) {
        return getPrefStore().getStringValue("emotion_sync_time" + userId, "");
    }


    public static String getStringPref(String key) {
        // An unset key reads as "", so callers cannot tell an unset key from a stored empty
        // string.
        return getPrefStore().getStringValue(key, "");
    }

    public static long getLongPref(String key, long defaultValue) {
        return getPrefStore().getLong(key, defaultValue);
    }

    /**
     * The primitive result is autoboxed into a Boolean and is never null.
     */
    public static Boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefStore().getBoolean(key, defaultValue);
    }

    public static boolean setAppLocal(@NonNull
                                              String local) {
        // Returns whatever PrefsStore.putString reports for the write.
        return getPrefStore().putString("app_local", local);
    }

    @Nullable
    public static String getAppLocal() {
        // Reads "zh-CN" until setAppLocal stores another locale tag.
        return getPrefStore().getStringValue("app_local", "zh-CN");
    }

    public static int getIntValue(String key, int defaultValue) {
        return getPrefStore().getIntValue(key, defaultValue);
    }

    public static int getSignPicShareCount(String Id) {
        // The key is "Is_sign_pic_share" with Id appended without a separator, e.g. Id "7" gives
        // "Is_sign_pic_share7".
        return getPrefStore().getIntValue("Is_sign_pic_share" + Id, defaultSignPicShareCount);
    }

    public static void setSignPicShareCount(String Id, int count) {
        getPrefStore().putInt("Is_sign_pic_share" + Id, count);
    }

    public static void setSignCheckpointTipCount(String Id, int count) {
        getPrefStore().putInt("Is_sign_setcheckpoint_dialog_new" + Id, count);
    }

    public static int getSignCheckpointTipCount(String Id) {
        // Shares the Id-suffix pattern with the sign picture share count but uses its own key
        // prefix, so the two counts never overwrite each other.
        return getPrefStore().getIntValue("Is_sign_setcheckpoint_dialog_new" + Id, defaultSignCheckpointTipCount);
    }

    public static boolean isRecommendShowContact() {
        return getPrefStore().getBoolean("RecommendShowContact", false);
    }

    public static long getContactLatestTime(String corpId) {
        // Per-corpId key with an underscore separator; the value when unset comes from
        // PrefsStore's one-argument getLong.
        return getPrefStore().getLong("ContactLatestTime_" + corpId);
    }

    public static void setContactLatestTime(String corpId, long latestTime) {
        getPrefStore().putLong("ContactLatestTime_" + corpId, latestTime);
    }

    public static boolean isContactLatestUpdated(String corpId) {
        // Per-corpId flag read through the one-argument getBoolean, so its unset default is
        // PrefsStore's.
        return getPrefStore().getBoolean("ContactLatestUpdated_" + corpId);
    }

    public static void setContactLatestUpdated(String corpId, boolean updated) {
        getPrefStore().putBoolean("ContactLatestUpdated_" + corpId, updated);
    }

    public static boolean isShortTimeUpdateEidApp() {
        return getPrefStore().getBoolean("ShortTimeUpdateEidApp");
    }

    /**
     * Null passes through as null.
     */
    public static String stripEnvPrefix(String scheme) {
        if (scheme == null)
            return null;
        // Removes every occurrence of "kdtest/" first. If "test/" were removed first, "kdtest/app"
        // would become "kdapp" instead of "app".
        String newScheme = scheme.replace("kdtest/", "");
        // String.replace removes "dev/" anywhere, not only at the start, e.g. "a/dev/b" becomes
        // "a/b".
        newScheme = newScheme.replace("dev/", "");
        newScheme = newScheme.replace("test/", "");
        return newScheme;
    }

    /**
     * Decides production in two steps: a dev, test or kdtest prefix on the domain forces false,
     * and otherwise the stored server type must be 0.
     */
    public static final boolean isProdEnv(String domain) {
        if (domain == null) {
            // With no domain, only the stored server type decides.
            return AppPrefs.getServerType() == 0;
        } else if (domain.startsWith("dev/") || domain.startsWith("test/") || domain.startsWith("kdtest/")) {
            return false;
        }
        // No environment prefix, e.g. "app/x": true only if getServerType returns 0, so a stored
        // type of 2 gives false.
        return AppPrefs.getServerType() == 0;
    }

    public static void setAgoraHostTipNum(int value) {
        getPrefStore().putInt("agora_host_tip_num", value);
    }

    public static int getAgoraHostTipNum() {
        return getPrefStore().getIntValue("agora_host_tip_num", 0);
    }

    public static void setAgoraHandUpTipNum(int value) {
        getPrefStore().putInt("agora_HandUp_tip_num", value);
    }

    public static int getAgoraHandUpTipNum() {
        return getPrefStore().getIntValue("agora_HandUp_tip_num", 0);
    }

    public static void setAgoraRecordTipNum(int value) {
        getPrefStore().putInt("agora_record_tip_num", value);
    }

    public static int getAgoraRecordTipNum() {
        return getPrefStore().getIntValue("agora_record_tip_num", 0);
    }

    public static boolean isFirstGoToTeamAssociatedActivity() {
        return getPrefStore().getBoolean("first_go_to_team_associated_activity", true);
    }

    public static boolean isGetColleaguesOriginTips() {
        return getPrefStore().getBoolean("get_colleagues_origin_tips", false);
    }

    /**
     * Lets callers read any raw key with true as the unset value.
     */
    public static boolean getBooleanPrefDefaultTrue(String key) {
        return getPrefStore().getBoolean(key, true);
    }

    public static void resetBooleanPref(String key) {
        // Stores false rather than removing the key, so a later getBooleanPrefDefaultTrue on the
        // same key returns false, not the true default.
        getPrefStore().putBoolean(key, false);
    }

    public static String getLoginAccountType() {
        return getPrefStore().getStringValue("login_account_type", "");
    }

    public static void setLoginAccountType(String type) {
        getPrefStore().putString("login_account_type", type);
    }

    public static boolean isUseProjectionSuccess() {
        return getPrefStore().getBoolean("USE_PROJECTION_SUCCESS", false);
    }

    public static boolean isFirstUseGroupFileMultiSelect() {
        return getPrefStore().getBoolean("first_use_group_file_multi_select", true);
    }

    public static boolean isLeakcanaryEnable() {
        return getPrefStore().getBoolean("leakcanary_enable", false);
    }

    public static boolean isSimpleWebViewEnable() {
        return getPrefStore().getBoolean("SimpleWebView_enable", false);
    }

    public static boolean isRemoteWebViewEnable() {
        return getPrefStore().getBoolean("RemoteWebView_enable", false);
    }

    public static boolean isEnableEncryptDb() {
        return getPrefStore().getBoolean("enable_encrypt_db", true);
    }

    public static boolean isShowSettingNewMessagePermissionDlg() {
        return getPrefStore().getBoolean("is_show_setting_newmessage_permission_dlg", true);
    }

    public static int getSignUseType() {
        // Reads "uselocationtype" with default 2; this is a different key from "use_location_type"
        // behind getUseLocationType, so the two values are independent.
        return getPrefStore().getIntValue("uselocationtype", 2);
    }

    public static void setSignUseType(int useType) {
        getPrefStore().putInt("uselocationtype", useType);
    }

    public static boolean isShowDoNotDisturbGroupHint() {
        return getPrefStore().getBoolean("ShowDoNotDisturbGroupHint", true);
    }

    public static long getBatteryOptimizeDialogShowTime() {
        // The -1 default distinguishes "never stored" from any stored timestamp, including 0.
        return getPrefStore().getLong("BatteryOptimizeDialogShowTs", -1L);
    }

    public static String getLightingLogUserSelectTag() {
        return getPrefStore().getStringValue("lighting_log_user_select_tag", "");
    }

    public static boolean isHybridColorEggsEnable() {
        return getPrefStore().getBoolean("hybrid_color_eggs_enable", false);
    }

    public static String getHybridColorEggsSetting() {
        // Defaults to "{}", the text of an empty JSON object, so a caller parsing the setting gets
        // an empty object rather than an empty string.
        return getPrefStore().getStringValue("hybrid_color_eggs_setting", "{}");
    }

    public static void setHybridColorEggsSetting(String setting) {
        getPrefStore().putString("hybrid_color_eggs_setting", setting);
    }

    public static void clearFirstCheckVersion() {
        // Writes false under the per-id key, so isFirstCheckVersion returns false for that id from
        // then on, until clear() wipes the file.
        getPrefStore().putBoolean(Me.get().id + "first_check_version", false);
    }

    public static boolean isFirstCheckVersion() {
        // Returns true for any id that has not yet called clearFirstCheckVersion.
        return getPrefStore().getBoolean(Me.get().id + "first_check_version", true);
    }

    public static boolean isSetPermissionWhenCallRecognition() {
        return getPrefStore().getBoolean("set_permission_when_call_recognition", false);
    }

    public static boolean isAutoRequestPermissionWhenCast() {
        return getPrefStore().getBoolean("AUTO_REQUEST_PERMISSION_WHEN_CAST", false);
    }

    public static void setAutoRequestPermissionWhenCast() {
        getPrefStore().putBoolean("AUTO_REQUEST_PERMISSION_WHEN_CAST", true);
    }

    public static void setAssistantShow() {
        getPrefStore().putBoolean("ASSISTANT_SHOW", true);
    }

    public static boolean isUseYzjFileDownloadEnable() {
        return getPrefStore().getBoolean("use_yzj_file_download_enable", true);
    }

    public static boolean isDownloadFfmpegEnable() {
        return getPrefStore().getBoolean("download_ffmpeg_enable", true);
    }

    public static boolean isFpsFrameTraceEnable() {
        return getPrefStore().getBoolean("FpsFrameTraceEnable", false);
    }

    public static boolean isForceUseNewCheckIn() {
        // Reads true under the per-id key until setForceUseNewCheckIn stores false for that id.
        return getPrefStore().getBoolean(Me.get().id + "force_use_new_check_in", true);
    }

    /** The location source check-in uses (LocationType value); GPS (0) until chosen. */
    public static int getUseLocationType() {
        // Uses the one-argument getInt, so the unset value is whatever PrefsStore returns.
        return getPrefStore().getInt("use_location_type");
    }

    public static void setUseLocationType(int type) {
        getPrefStore().putInt("use_location_type", type);
    }

    /** The server time of the company info last stored; empty until fetched. */
    public static String getCompanyInfoUpdateTime() {
        // Reads through the one-argument getString, so the unset value is supplied by PrefsStore.
        return getPrefStore().getString("company_info_update_time");
    }

    public static void setCompanyInfoUpdateTime(String time) {
        getPrefStore().putString("company_info_update_time", time);
    }
}

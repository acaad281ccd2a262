/*
 * Stores and reads account, login and feature settings as typed key-value pairs in the single
 * PrefsStore "melvenix_user", through static setter and getter pairs that share fixed key strings.
 * Many keys are a fixed name prefixed with a scope value: Me.get().id, Me.get().userId,
 * Me.get().getUserId(), the stored wbUserId or RuntimeState.getNetwork(). That prefix is computed
 * on every call, so a setter and its getter meet only if both use the same prefix expression and
 * the value has not changed between the calls. Most getters pass the store an explicit default per
 * key, and a few use an unprefixed key as the fallback for a prefixed one. Tokens, network ids and
 * the User profile are written in batched edits, and clear() resets them by calling many of the
 * setters in sequence.
 */
package com.melvenix.android.data.prefs;

import android.annotation.SuppressLint;

import com.melvenix.android.config.RuntimeState;
import com.melvenix.android.domain.User;
import com.melvenix.android.util.PrefsStore;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.emp.config.store.EmpContext;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户相关的Setting
 */
public class UserSettings {

    /**
     * The one store every method here reads and writes. It is created when the class loads and is
     * shared by all callers, and getPrefs hands out this same instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static final PrefsStore prefs = new PrefsStore("melvenix_user");

    /**
     * Writes an int under the exact key the caller gives, with no prefix added. clear uses it for
     * "referral_award_unread_count", so a caller using this must supply the full key name.
     */
    public static void putInt(String key, int value) {
        prefs.putInt(key, value);
    }

    /**
     * The key is Me.get().id, then "ActivityMenuShowPop", then the given id. For example, an id of
     * "42" and a menu id of "7" give "42ActivityMenuShowPop7". getActivityMenuShowPop builds the
     * key in the same order.
     */
    public static void putActivityMenuShowPop(String id, int value) {
        prefs.putInt(Me.get().id + "ActivityMenuShowPop" + id, value);
    }

    /**
     * Shares the "bind_email" key with saveBindPhoneAndEmail, so whichever of them runs last
     * decides what getBindEmail returns.
     */
    public static void saveBindEmail(String email) {
        prefs.getEditor().putString("bind_email", email).commit();
    }

    /**
     * Both puts go through one editor and a single commit call, so the two keys are written
     * together. saveTokenAndNetwork writes these same two keys as well.
     */
    public static void saveToken(String token, String tokenSecret) {
        prefs.getEditor().putString("token", token).putString("tokenSecret", tokenSecret)
                .commit();
    }

    /**
     * The stored wbUserId is the prefix for the notification, screenshot, gesture, desktop-icon
     * and do-not-disturb keys. Saving a different id makes those getters read a different set of
     * keys, and the values stored under the old prefix stay where they were.
     */
    public static void saveWbUserId(String wbUserId) {
        prefs.getEditor().putString("wbUserId", wbUserId).commit();
    }

    /**
     * Writes both keys in one commit. saveBindPhone and saveBindEmail each write only one of these
     * keys.
     */
    public static void saveBindPhoneAndEmail(String bindPhone, String bindEmail) {
        prefs.getEditor().putString("bind_phone", bindPhone).putString("bind_email", bindEmail).commit();
    }

    public static void saveBindPhone(String bindPhone) {
        prefs.getEditor().putString("bind_phone", bindPhone).commit();
    }

    public static void savePhones(String phone) {
        prefs.getEditor().putString("phones", phone).commit();
    }

    public static void saveContactLoginJson(String contact_login_json) {
        prefs.getEditor().putString("contact_login_json", contact_login_json).commit();
    }

    public static void saveParttimeJobLoginJson(String ParttimeJob_login_json) {
        prefs.getEditor().putString("ParttimeJob_login_json", ParttimeJob_login_json).commit();
    }

    /**
     * Unprefixed, so one value is shared by every account using this store.
     * getCurrentInputUserName turns a null read into "".
     */
    public static void setCurrentInputUserName(String username) {
        prefs.putString("CurrentInputUserName", username);
    }

    public static void setPublicAccountLastUpdateTime(String time) {
        // The key depends on Me.get().id at the moment of the call. getPublicAccountLastUpdateTime
        // and clear must see the same id as the call that set it, or they address a different key.
        prefs.putString(Me.get().id + "PublicAccoutLastUpdateTime", time);
    }

    public static void setMCloudParamLastUpdateTime(String time) {
        prefs.putString("MCloudParamLastUpdateTime", time);
    }

    public static void setExtGroupLastUpdateTime(String time) {
        prefs.putString("ExtGroupLastUpdateTime", time);
    }

    /**
     * Stored as a long under an unprefixed key. clear resets it to 0.
     */
    public static void setLocalExtGroupUserChangeTime(long time) {
        prefs.putLong("LocalExtGroupUserChangeTs", time);
    }

    public static void setExitGroupsLastUpdateTime(String time) {
        prefs.putString(Me.get().id + "ExitGroupsLastUpdateTime", time);
    }

    public static void setExitExtGroupsLastUpdateTime(String time) {
        prefs.putString("ExitExtGroupsLastUpdateTime", time);
    }

    public static void setExtMsgLastReadUpdateTime(String time) {
        prefs.putString("ExtMsgLastReadUpdateTime", time);
    }

    /**
     * Keyed by Me.get().getUserId(). getLastUploadContactTime reports -1 when nothing is stored
     * and also when the stored time is later than the current clock.
     */
    public static void setLastUploadContactTime(long time) {
        prefs.putLong(Me.get().getUserId() + "_LastUploadContactTime_New", time);
    }

    /**
     * The network id is written under both "networkId" and "network" in one commit, so
     * getNetworkId and getNetwork agree right after this call. setNetwork later changes only
     * "network", and from then on the two can differ.
     */
    public static void saveTokenAndNetwork(String token, String tokenSecret, String networkId) {
        prefs.getEditor().putString("token", token).putString("tokenSecret", tokenSecret)
                .putString("networkId", networkId).putString("network", networkId).commit();
    }

    public static void setLoginAccount(String login_account) {
        prefs.putString("login_account", login_account);
    }

    public static void setFieldLoginAccount(String login_account) {
        prefs.putString("FieldLoginAccount", login_account);
    }

    /**
     * Writes ten profile fields in one commit. Some key names differ from the field names:
     * "domainName" holds userDomain and "user_uid" holds the id. getUser reads these same keys, so
     * renaming a key means changing it in both methods. setDepartment writes "department" too, so
     * a later call to it changes what getUser returns.
     */
    public static void saveUser(User user) {
        prefs.getEditor().putString("screen_name", user.getScreenName())
                .putString("user_name", user.getUserName())
                .putString("companyName", user.getCompanyName())
                .putString("domainName", user.getUserDomain())
                .putBoolean("publicUser", user.getPublicUser())
                .putString("user_uid", user.getId())
                .putString("profile_image_url", user.profileImageUrl)
                .putString("email", user.email)
                .putString("department", user.department)
                .putString("networkType", user.getDefaultNetworkType())
                .commit();
    }

    /**
     * The four Wi-Fi auto-sign bounds are each keyed by Me.get().id. When none is stored, their
     * getters default to 08:00, 10:00, 17:00 and 19:00.
     */
    public static void setWifiAutoSignStartFromTime(String wifiAutoSignStartFromTime) {
        prefs.putString(Me.get().id + "WifiAutoSignStartFromTime", wifiAutoSignStartFromTime);
    }

    public static void setWifiAutoSignStartToTime(String wifiAutoSignStartToTime) {
        prefs.putString(Me.get().id + "WifiAutoSignStartToTime", wifiAutoSignStartToTime);
    }

    public static void setWifiAutoSignEndFromTime(String wifiAutoSignEndFromTime) {
        prefs.putString(Me.get().id + "WifiAutoSignEndFromTime", wifiAutoSignEndFromTime);
    }

    public static void setWifiAutoSignEndToTime(String wifiAutoSignEndToTime) {
        prefs.putString(Me.get().id + "WifiAutoSignEndToTime", wifiAutoSignEndToTime);
    }

    public static void setYzjDisplayNumberUpdateTime(long time) {
        prefs.putLong("yzjDisplayNumberUpdateTime", time);
    }

    /**
     * The key is prefixed with RuntimeState.getNetwork(), not with this class's getNetwork(). The
     * flag is therefore kept separately for each value that call returns, and isWifiSignOpen
     * builds the same key.
     */
    public static void setWifiSignOpen(boolean signed) {
        prefs.putBoolean(RuntimeState.getNetwork() + "IsOpenWifiSign", signed);
    }

    public static void setPasswordSet(boolean isSet) {
        prefs.putBoolean("user_if_has_set_pwd", isSet);
    }

    public static void setReceivePushMessage(boolean isReceive) {
        prefs.putBoolean("IfReceivePushMessageChoice", isReceive);
    }

    /**
     * The sign-in guide flag and the two sign-group flags that follow are keyed by Me.get().id.
     * Their getters use the store's read without a default.
     */
    public static void setNeedGuideSignIn(boolean needGuideSignIn) {
        prefs.putBoolean(Me.get().id + "isNeedGuideSignIn", needGuideSignIn);
    }

    public static void setIgnoreNoSignGroup(boolean ignoreNoSignGroup) {
        prefs.putBoolean(Me.get().id + "isIgnoreNoSignGroup", ignoreNoSignGroup);
    }

    public static void setForceRefreshSignGroup(boolean forceRefresh) {
        prefs.putBoolean(Me.get().id + "isForceRefreshSignGroup", forceRefresh);
    }

    /**
     * Uses the userId field as prefix, while nearby setters use id or getUserId(). Each getter in
     * this class repeats its setter's exact prefix expression, and any edit must keep the two
     * matched.
     */
    public static void setRecommendExtFriendUpdateTime(long time) {
        prefs.putLong(Me.get().userId + "RecommendExtFriendUpdateTime", time);
    }

    public static void setRecommendExtFriendWebUpdateTime(long time) {
        prefs.putLong(Me.get().userId + "RecommendExtFriendWebUpdateTime", time);
    }

    public static void setSpaceOnlyUserRequestRate(long rate) {
        prefs.putLong(Me.get().id + "SpaceOnlyUserRequestRate", rate);
    }

    public static void setSpaceOnlyUserRequestLastUpdateTime(long time) {
        prefs.putLong(Me.get().id + "SpaceOnlyUserRequestLastUpdateTime", time);
    }

    public static void setNeedSetAvatarAndName(boolean b) {
        prefs.putBoolean("IfNeedSetAvatarAndName", b);
    }

    public static void setShowMsgUnreadTip(boolean b) {
        prefs.putBoolean("showMsgUnreadTip", b);
    }

    public static void setReportLocationTime(long reportLocationTime) {
        prefs.putLong("setReportLocationTime", reportLocationTime);
    }

    /**
     * Prefixed with getUserId(), whereas setInitGroup below uses the id field. Both getters
     * default to true, and clear does not reset either flag.
     */
    public static void setInitExtGroup(boolean init) {
        prefs.putBoolean(Me.get().getUserId() + "is_init_ext_group", init);
    }

    public static void setInitGroup(boolean init) {
        prefs.putBoolean(Me.get().id + "is_init_group", init);
    }

    public static void setHasCheckCommonDeviceUpdateTime(long time) {
        prefs.putLong(Me.get().getUserId() + "HasCheckCommonDeviceUpdateTime", time);
    }

    /**
     * The check-in config time and its message-command flag share the getUserId() prefix. The
     * inner and outer work times that follow use the userId field instead.
     */
    public static void setCheckinConfigUpdateTime(long time) {
        prefs.putLong(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATETIME", time);
    }

    public static void setCheckinConfigUpdateFromMsgCmd(boolean from) {
        prefs.putBoolean(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATE_FROM_MSGCMD", from);
    }

    public static void setCheckinSignInnerWorkTime(long time) {
        prefs.putLong(Me.get().userId + "USER_CHECKIN_SIGN_INNER_WORKTIME", time);
    }

    public static void setCheckinSignOuterWorkTime(long time) {
        prefs.putLong(Me.get().userId + "USER_CHECKIN_SIGN_OUTER_WORKTIME", time);
    }

    public static void setActivityMenuTitle(String title) {
        prefs.putString(Me.get().id + "ActivityMenuTitle", title);
    }

    public static void setActivityMenuPop(String title) {
        prefs.putString(Me.get().id + "ActivityMenuPop", title);
    }

    public static void setActivityMenuId(String id) {
        prefs.putString(Me.get().id + "ActivityMenuId", id);
    }

    public static void setActivityMenuShowMenu(boolean b) {
        prefs.putBoolean(Me.get().id + "ActivityMenuShowMenu", b);
    }

    public static void setActivityMenuShowMeRedPoint(String id, boolean b) {
        prefs.putBoolean(Me.get().id + "ActivityMenuShowMeRedPoint" + id, b);
    }

    public static void setStatusLastUpdateTime(long time) {
        prefs.putLong(Me.get().id + "StatusLastUpdateTime", time);
    }

    public static void setActivityMenuLastUpdateTime(long time) {
        prefs.putLong(Me.get().id + "ActicityMenuLastUpdateTime", time);
    }

    /**
     * Returns early on null so that saveUser, which calls getters on its argument, is only reached
     * with a real object.
     */
    public static void saveUserIfNotNull(User user) {
        if (user == null) return;
        saveUser(user);
    }

    public static void setTwoLineShowEnabled(boolean enable) {
        prefs.putBoolean("key_enable_two_line_show", enable);
    }

    public static void setShowPersonStatusBusyTip(boolean b) {
        prefs.putBoolean(Me.get().id + "ShowPersonStatusBusyTip", b);
    }

    public static void setShowCompleteInfo(boolean b) {
        prefs.putBoolean(Me.get().userId + "ShowCompleteInfo", b);
    }

    public static void setUseNewRecentContactTable(boolean b) {
        prefs.putBoolean(Me.get().id + "UseNewRecentContactTable", b);
    }

    public static void setIntelligentCheckIn(boolean b) {
        prefs.putBoolean("key_enable_intelligent_check_in", b);
    }


    public static void setClickCheckInRedPoint(boolean b) {
        prefs.putBoolean("key_click_check_in_red_point", b);
    }

    public static void setVoiceAssistantMute(boolean b) {
        prefs.putBoolean("key_voice_assistant_mute", b);
    }

    public static void setAccountBindedWechat(boolean b) {
        prefs.getEditor().putBoolean("account_binded_wechat", b).commit();
    }

    /**
     * getWbUserId() reads the stored wbUserId on every call. saveWbUserId therefore has to run
     * before this setter for the value to land under that id's prefix.
     */
    public static void setPhoneReceiverEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "enable_phone_receiver", enabled);
    }

    public static void setGestureStatusEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "enable_GESTURE_status", enabled);
    }


    /**
     * The key text must match isAutoUploadScreenshotEnabled exactly, and both use
     * "enable_auto_upload_scrrenshot". The tip setter below pairs with its getter in the same way.
     */
    public static void setAutoUploadScreenshotEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "enable_auto_upload_scrrenshot", enabled);
    }

    public static void setAutoUploadScreenshotTipEnabled(boolean enable) {
        prefs.putBoolean(getWbUserId() + "enable_auto_upload_scrrenshot_tip", enable);
    }


    public static void setShowIconDesktopEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "enable_showicon_desktop", enabled);
    }

    public static void setShowPushDialogEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "enable_show_pushdialog", enabled);
    }

    public static void setReceiveMsgEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "EnableReceiveMsg", enabled);
    }

    public static void setNotifyVibration(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "NotifyVibration", enabled);
    }

    public static void setNotifyVoice(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "NotifyVoice", enabled);
    }

    public static void setCustomCameraEnabled(boolean enabled) {
        prefs.putBoolean(getWbUserId() + "EnableCustomCamera", enabled);
    }

    public static void setInterpretModeEnabled(boolean isOpen) {
        prefs.putBoolean(getWbUserId() + "EnableInterpetMode", isOpen);
    }

    /**
     * Stored under "DoNotDisturbModeTimezoneOffset" with the wbUserId prefix, which is the key
     * getDoNotDisturbTimezoneOffset reads.
     */
    public static void setDoNotDisturbTimezoneOffset(String interpretModeTimezoneOffset) {
        prefs.putString(getWbUserId() + "DoNotDisturbModeTimezoneOffset", interpretModeTimezoneOffset);
    }

    /**
     * The start and end times share the "InterpetMode" spelling with their getters. When no value
     * is stored, the getters return "22:00" and "07:00".
     */
    public static void setInterpretModeStartTime(String interpretModeStartTime) {
        prefs.putString(getWbUserId() + "InterpetModeStartTime", interpretModeStartTime);
    }

    public static void setInterpretModeEndTime(String interpretModeEndTime) {
        prefs.putString(getWbUserId() + "InterpetModeEndTime", interpretModeEndTime);
    }


    /**
     * Resets login state by writing empty or default values through the setters, not by removing
     * keys. saveUser(new User()) overwrites the profile keys with whatever a fresh User holds. The
     * later saveTokenAndNetwork leaves token, tokenSecret, networkId and network all empty. Keys
     * not named here keep their values, for example bind_phone, bind_email, wbUserId and most
     * per-user prefixed keys.
     */
    public static void clear() {
        saveUser(new User());
        saveToken("", "");
        setAccount("");
        setUserAccount("");
        setNetwork("");
        saveTokenAndNetwork("", "", "");
        setDepartment("");
        setPasswordSet(false);
        // This key is built from Me.get().id, so clear must run while that id still matches the
        // one in use when the time was stored.
        setPublicAccountLastUpdateTime(null);
        saveContactLoginJson(null);
        saveParttimeJobLoginJson(null);
        setNeedSetAvatarAndName(true);
        setAccountBindedWechat(false);
        setLoginAccount("");
        setExtGroupLastUpdateTime("");
        setExtMsgLastReadUpdateTime("");
        setLocalExtGroupUserChangeTime(0L);
        // Only the unprefixed "ExtFriendApplyNumber" is reset here. The getUserId-prefixed
        // "ext_apply_count" read by getExtApplyCount keeps its value.
        setExtFriendApplyNumber(0);
        setRecommendPartnerClosed(false);
        putInt("referral_award_unread_count", 0);
    }

    /**
     * Gives callers direct access to the shared store, bypassing the key building done here.
     * getCurrentCompanyLogo and isAutoAnswer read keys that no method in this class writes, so any
     * writer must use exactly those strings.
     */
    public static PrefsStore getPrefs() {
        return prefs;
    }

    public static void setDeviceReliable(boolean isReliable) {
        prefs.putBoolean("Kd_device_reliable", isReliable);
    }

    public static void setUserInfoTopAdminClicked(boolean isUserInfoTopAdminClicked) {
        prefs.putBoolean(Me.get().id + "userInfoTopAdminClicked", isUserInfoTopAdminClicked);
    }

    public static void setUserInfoTopAdminPartTimeJob(boolean isUserInfoTopAdminPartTimeJob) {
        prefs.putBoolean(Me.get().id + "UserInfoTopAdminPartTimeJob", isUserInfoTopAdminPartTimeJob);
    }

    public static void setRelation(boolean isRelation) {
        prefs.putBoolean("isRelation", isRelation);
    }

    /**
     * The relation id and name are unprefixed strings read back by getRelationNetworkId and
     * getRelationNetworkName. isRelation and isChgRelation use the store's read without a default.
     */
    public static void setRelationNetworkId(String relationNetworkId) {
        prefs.putString("relationNetworkId", relationNetworkId);
    }

    public static void setRelationNetworkName(String relationNetworkName) {
        prefs.putString("relationNetworkName", relationNetworkName);
    }

    public static void setChgRelation(boolean isChgRelation) {
        prefs.putBoolean("isChgRelation", isChgRelation);
    }

    public static void setCurrentGroupId(String currentGroupId) {
        prefs.putString("current_groupId", currentGroupId);
    }

    public static void setMobileFirstLogin(boolean b) {
        prefs.putBoolean("isMobileFirstLogin", b);
    }

    public static void setMobileFirstLoginTwo(boolean b) {
        prefs.putBoolean("isMobileFirstLoginTwo", b);
    }

    public static void setRecommendPartnerClosed(boolean recommendPartnerClosed) {
        prefs.putBoolean("IsRecommendPartnerClose", recommendPartnerClosed);
    }

    public static void setPersonalSpace(boolean b) {
        prefs.putBoolean("isPersonalSpace", b);
    }

    public static void setCreateCompanyFromPersonalSpaceScheme(boolean b) {
        prefs.putBoolean("isCreateCompanyFromPersonalSpaceColleagueADScheme", b);
    }

    /**
     * Keyed by Me.get().id. isSpaceOnlyUser defaults to false when nothing is stored under that
     * prefix.
     */
    public static void setSpaceOnlyUser(boolean b) {
        prefs.putBoolean(Me.get().id + "IsSpaceOnlyUser", b);
    }

    public static void setXtUserExtProfilePermission(boolean enable) {
        prefs.putBoolean("XT_UserExtProfile_Permission", enable);
    }

    public static void setAddExtPersonNeedSendVerify(boolean needSend) {
        prefs.putBoolean("AddExtPersonNeedSendVerify", needSend);
    }

    public static void setContactExtPersonFreeCallTip(boolean needCall) {
        prefs.putBoolean(Me.get().getUserId() + "ContactExtPersonFreeCallTip", needCall);
    }

    public static void setContactExtFriendUpdateTime(String time) {
        prefs.putString(Me.get().getUserId() + "ContactExtFriendUpdateTime_New", time);
    }

    /**
     * Unprefixed, so the count is shared by every account using this store, and clear sets it back
     * to 0.
     */
    public static void setExtFriendApplyNumber(int number) {
        prefs.putInt("ExtFriendApplyNumber", number);
    }

    public static void setRecommendExtFriendCount(int count) {
        prefs.putInt(Me.get().userId + "recommendExtFriendCount", count);
    }

    public static void setExtFriendViewExtFriendCount(int count) {
        prefs.putInt(Me.get().userId + "ExtFriendViewExtFriendCount", count);
    }

    /**
     * getUseNewCheckin reads this int back with a default of 1, not 0.
     */
    public static void setUseNewCheckin(int flag) {
        prefs.putInt(Me.get().getUserId() + "IS_USE_NEW_CHECKIN", flag);

    }

    /**
     * Reads the stored set, passing a new empty HashSet as the default, adds the id and stores the
     * set again. Adding an id that is already present leaves the set as it was, because Set keeps
     * no duplicates.
     */
    public static void addNewCreateCompany(String companyId) {
        Set<String> stringSet = prefs.getStringSet("newCreateCompany", new HashSet<String>());
        stringSet.add(companyId);
        prefs.putStringSet("newCreateCompany", stringSet);
    }

    public static void setExtFriendUpdateTime(String updateTime) {
        prefs.putString(Me.get().id + "ExtFriendUpdateTime", updateTime);
    }

    public static void saveMyOrgListCache(String json) {
        prefs.putString(Me.get().id + "saveMyOrgListCache", json);
    }

    public static void setCheckinUserCommonTeam(String json) {
        prefs.putString(Me.get().getUserId() + "CHECKIN_USER_COMMON_TEAM", json);
    }

    public static void setCheckinUserShortcutRemindShow() {
        prefs.putBoolean(Me.get().getUserId() + "CHECKIN_USER_SHORTCUT_REMIND_SHOW", true);
    }


    /**
     * Reads "network" with "" as the default; both setNetwork and saveTokenAndNetwork write this
     * key. getNetworkId reads the separate "networkId" key.
     */
    public static String getNetwork() {
        return prefs.getStringValue("network", "");
    }

    public static String getNetworkId() {
        return prefs.getString("networkId");
    }

    public static String getToken() {
        return prefs.getString("token");
    }

    public static String getTokenSecret() {
        return prefs.getString("tokenSecret");
    }

    /**
     * Rebuilds a User field by field from the keys saveUser writes. The publicUser flag and
     * network type go through their setters rather than direct field assignment.
     */
    public static User getUser() {
        User user = new User();
        user.screenName = prefs.getString("screen_name");
        user.userName = prefs.getString("user_name");
        user.companyName = prefs.getString("companyName");
        user.userDomain = prefs.getString("domainName");
        user.email = prefs.getString("email");
        user.department = prefs.getString("department");
        user.setPublicUser(prefs.getBoolean("publicUser"));
        user.id = prefs.getString("user_uid");
        user.profileImageUrl = prefs.getString("profile_image_url");
        user.setDefaultNetworkType(prefs.getString("networkType"));
        return user;
    }

    public static String getContactLoginJson() {
        return prefs.getStringValue("contact_login_json", "");
    }

    public static String getParttimeJobLoginJson() {
        return prefs.getStringValue("ParttimeJob_login_json", "");
    }

    /**
     * Passes "" as the default. Every wbUserId-prefixed getter and setter calls this method each
     * time, so the prefix follows the latest saveWbUserId.
     */
    public static String getWbUserId() {
        return prefs.getStringValue("wbUserId", "");
    }

    public static String getBindPhone() {
        return prefs.getStringValue("bind_phone", "");
    }

    public static String getPhones() {
        return prefs.getStringValue("phones", "");
    }

    public static String getBindEmail() {
        return prefs.getString("bind_email");
    }

    public static boolean isWifiSignOpen() {
        return prefs.getBooleanValue(RuntimeState.getNetwork() + "IsOpenWifiSign", false);
    }

    public static String getCurrentCompanyLogo() {
        return prefs.getString("currentCompanyLogo");
    }

    public static boolean isTwoLineShowEnabled() {
        return prefs.getBooleanValue("key_enable_two_line_show", false);
    }

    public static boolean isAutoUploadScreenshotEnabled() {
        return prefs.getBooleanValue(getWbUserId() + "enable_auto_upload_scrrenshot", false);
    }

    public static boolean isShowPushDialogEnabled() {
        // First reads the unprefixed "enable_show_pushdialog" with a default of true, then uses
        // that value as the default for the wbUserId-prefixed key. If the prefixed key is absent
        // and the unprefixed one holds false, the result is false; if both are absent, the result
        // is true. Once a prefixed value is stored, it decides the result.
        boolean oldCloudGesture = prefs.getBooleanValue("enable_show_pushdialog", true);
        return prefs.getBooleanValue(getWbUserId() + "enable_show_pushdialog", oldCloudGesture);
    }

    public static boolean isAutoUploadScreenshotTipEnabled() {
        return prefs.getBooleanValue(getWbUserId() + "enable_auto_upload_scrrenshot_tip", true);
    }

    public static boolean isReceiveMsgEnabled() {
        return prefs.getBooleanValue(getWbUserId() + "EnableReceiveMsg", true);
    }

    /**
     * When the key exists, its stored value is returned and the true default is not consulted.
     * When it is absent, the false default is what comes back. isNotifyVoice follows the same
     * pattern.
     */
    public static boolean isNotifyVibration() {
        return prefs.contains(getWbUserId() + "NotifyVibration") ?
                prefs.getBooleanValue(getWbUserId() + "NotifyVibration", true) :
                prefs.getBooleanValue(getWbUserId() + "NotifyVibration", false);
    }

    public static boolean isNotifyVoice() {
        return prefs.contains(getWbUserId() + "NotifyVoice") ?
                prefs.getBooleanValue(getWbUserId() + "NotifyVoice", true) :
                prefs.getBooleanValue(getWbUserId() + "NotifyVoice", false);
    }

    /**
     * Lets a caller tell a never-set value from a stored false. isCustomCameraEnabled, with its
     * false default, does not separate the two.
     */
    public static boolean hasCustomCameraSetting() {
        return prefs.contains(getWbUserId() + "EnableCustomCamera");
    }

    public static boolean isCustomCameraEnabled() {
        return prefs.getBooleanValue(getWbUserId() + "EnableCustomCamera", false);
    }

    public static boolean isInterpretModeEnabled() {
        return prefs.getBooleanValue(getWbUserId() + "EnableInterpetMode", false);
    }

    public static String getInterpretModeStartTime() {
        return prefs.getStringValue(getWbUserId() + "InterpetModeStartTime", "22:00");
    }

    public static String getInterpretModeEndTime() {
        return prefs.getStringValue(getWbUserId() + "InterpetModeEndTime", "07:00");
    }

    public static String getDoNotDisturbTimezoneOffset() {
        // Defaults to "GMT+08:00" when nothing is stored under the wbUserId prefix.
        return prefs.getStringValue(getWbUserId() + "DoNotDisturbModeTimezoneOffset", "GMT+08:00");    //默认设置东八区
    }

    public static boolean isDeviceReliable() {
        return prefs.getBooleanValue("Kd_device_reliable", false);
    }

    /**
     * Defaults to true, so it reads true until false is stored under this Me.get().id prefix. The
     * part-time-job flag below does the same.
     */
    public static boolean isUserInfoTopAdminClicked() {
        return prefs.getBooleanValue(Me.get().id + "userInfoTopAdminClicked", true);
    }

    public static boolean isUserInfoTopAdminPartTimeJob() {
        return prefs.getBooleanValue(Me.get().id + "UserInfoTopAdminPartTimeJob", true);
    }

    public static String getRelationNetworkId() {
        return prefs.getString("relationNetworkId");
    }

    public static String getRelationNetworkName() {
        return prefs.getString("relationNetworkName");
    }

    public static boolean isChgRelation() {
        return prefs.getBoolean("isChgRelation");
    }

    public static boolean isRelation() {
        return prefs.getBoolean("isRelation");
    }

    public static String getCurrentGroupId() {
        return prefs.getStringValue("current_groupId", "");
    }

    public static boolean isMobileFirstLogin() {
        return prefs.getBooleanValue("isMobileFirstLogin", false);
    }

    public static boolean isMobileFirstLoginTwo() {
        return prefs.getBooleanValue("isMobileFirstLoginTwo", false);
    }

    public static boolean isPersonalSpace() {
        return prefs.getBooleanValue("isPersonalSpace", false);
    }

    public static long getYzjDisplayNumberUpdateTime() {
        return prefs.getLong("yzjDisplayNumberUpdateTime");
    }

    public static int getRecommendExtFriendCount() {
        return prefs.getIntValue(Me.get().userId + "recommendExtFriendCount", 0);
    }

    public static int getExtFriendViewExtFriendCount() {
        return prefs.getIntValue(Me.get().userId + "ExtFriendViewExtFriendCount", 0);
    }

    /**
     * Turns a null read into "", so callers receive a non-null string.
     */
    public static String getCurrentInputUserName() {
        String s = prefs.getString("CurrentInputUserName");
        return s == null ? "" : s;
    }

    public static boolean isReceivePushMessage() {
        return prefs.getBooleanValue("IfReceivePushMessageChoice", false);
    }

    public static String getPublicAccountLastUpdateTime() {
        return prefs.getString(Me.get().id + "PublicAccoutLastUpdateTime");
    }

    public static String getMCloudParamLastUpdateTime() {
        return prefs.getString("MCloudParamLastUpdateTime");
    }

    public static String getExtGroupLastUpdateTime() {
        return prefs.getString("ExtGroupLastUpdateTime");
    }

    public static long getLocalExtGroupUserChangeTime() {
        return prefs.getLong("LocalExtGroupUserChangeTs");
    }

    public static String getExitGroupsLastUpdateTime() {
        return prefs.getString(Me.get().id + "ExitGroupsLastUpdateTime");
    }

    public static String getExitExtGroupsLastUpdateTime() {
        return prefs.getString("ExitExtGroupsLastUpdateTime");
    }

    public static String getExtMsgLastReadUpdateTime() {
        return prefs.getString("ExtMsgLastReadUpdateTime");
    }

    /**
     * If "login_account" holds "", the user name held by EmpContext is copied into
     * "login_account", then cleared in EmpContext, and that name is returned. Otherwise the stored
     * value is returned. If EmpContext also gives "", this branch runs again on every call.
     */
    public static String getLoginAccount() {
        if (prefs.getStringValue("login_account", "").equals("")) {
            String temp = EmpContext.getInstance().getUserName();
            UserSettings.setLoginAccount(temp);
            EmpContext.getInstance().setUserName("");
            return temp;
        } else {
            return prefs.getStringValue("login_account", "");
        }
    }

    public static String getWifiAutoSignStartFromTime() {
        return prefs.getStringValue(Me.get().id + "WifiAutoSignStartFromTime", "08:00");
    }

    public static String getWifiAutoSignStartToTime() {
        return prefs.getStringValue(Me.get().id + "WifiAutoSignStartToTime", "10:00");
    }

    public static String getWifiAutoSignEndFromTime() {
        return prefs.getStringValue(Me.get().id + "WifiAutoSignEndFromTime", "17:00");
    }

    public static String getWifiAutoSignEndToTime() {
        return prefs.getStringValue(Me.get().id + "WifiAutoSignEndToTime", "19:00");
    }

    public static boolean isNeedGuideSignIn() {
        return prefs.getBoolean(Me.get().id + "isNeedGuideSignIn");
    }

    public static boolean isForceRefreshSignGroup() {
        return prefs.getBoolean(Me.get().id + "isForceRefreshSignGroup");
    }

    public static boolean isIgnoreNoSignGroup() {
        return prefs.getBoolean(Me.get().id + "isIgnoreNoSignGroup");
    }

    public static long getLastUploadContactTime() {
        // Defaults to -1 when nothing is stored. A stored time later than
        // System.currentTimeMillis() is also reported as -1, the same as no value; for example, a
        // value one hour ahead of the clock returns -1.
        long time = prefs.getLongValue(Me.get().getUserId() + "_LastUploadContactTime_New", -1L);
        if (time > System.currentTimeMillis()) {
            time = -1;
        }
        return time;
    }

    /**
     * No setter in this class writes "isAutoAnswer", so this returns true unless the key is
     * written through getPrefs.
     */
    public static boolean isAutoAnswer() {
        return prefs.getBooleanValue("isAutoAnswer", true);
    }

    public static boolean isShowMsgUnreadTip() {
        return prefs.getBooleanValue("showMsgUnreadTip", true);
    }

    public static boolean isAccountBindedWechat() {
        return prefs.getBooleanValue("account_binded_wechat", false);
    }

    public static String getExtFriendUpdateTime() {
        return prefs.getString(Me.get().id + "ExtFriendUpdateTime");
    }

    public static int getExtFriendApplyNumber() {
        return prefs.getIntValue("ExtFriendApplyNumber", 0);
    }

    public static boolean isPhoneReceiverEnabled() {
        // Uses the same two-step read as isShowPushDialogEnabled: the unprefixed key defaults to
        // true and serves as the default for the wbUserId-prefixed key.
        boolean oldCloudGesture = prefs.getBooleanValue("enable_phone_receiver", true);
        return prefs.getBooleanValue(getWbUserId() + "enable_phone_receiver", oldCloudGesture);
    }

    public static boolean isGestureStatusEnabled() {
        // Uses the same two-step read, but with a false default, so the gesture status is off when
        // neither key is stored.
        boolean oldCloudGesture = prefs.getBooleanValue("enable_GESTURE_status", false);
        return prefs.getBooleanValue(getWbUserId() + "enable_GESTURE_status", oldCloudGesture);
    }

    public static boolean isShowIconDesktopEnabled() {
        boolean oldCloudGesture = prefs.getBooleanValue("enable_showicon_desktop", true);
        return prefs.getBooleanValue(getWbUserId() + "enable_showicon_desktop", oldCloudGesture);
    }

    public static long getActivityMenuLastUpdateTime() {
        return prefs.getLongValue(Me.get().id + "ActicityMenuLastUpdateTime", 0L);
    }

    public static long getStatusLastUpdateTime() {
        return prefs.getLongValue(Me.get().id + "StatusLastUpdateTime", 0L);
    }

    public static Boolean isShowPersonStatusBusyTip() {
        return prefs.getBooleanValue(Me.get().id + "ShowPersonStatusBusyTip", true);
    }

    public static Boolean isShowCompleteInfo() {
        return prefs.getBooleanValue(Me.get().userId + "ShowCompleteInfo", true);
    }

    public static boolean isUseNewRecentContactTable() {
        return prefs.getBooleanValue(Me.get().id + "UseNewRecentContactTable", false);
    }

    public static boolean hasTwoLineShowSetting() {
        return prefs.contains("key_enable_two_line_show");
    }

    /**
     * Uses the store's read without a default, unlike the two-line setting above it, which passes
     * false and has hasTwoLineShowSetting to detect an absent key.
     */
    public static boolean isIntelligentCheckIn() {
        return prefs.getBoolean("key_enable_intelligent_check_in");
    }

    public static boolean isClickCheckInRedPoint() {
        return prefs.getBoolean("key_click_check_in_red_point");
    }

    public static boolean isVoiceAssistantMute() {
        return prefs.getBoolean("key_voice_assistant_mute");
    }

    public static long getRecommendExtFriendUpdateTime() {
        return prefs.getLongValue(Me.get().userId + "RecommendExtFriendUpdateTime", 0L);
    }

    public static long getRecommendExtFriendWebUpdateTime() {
        return prefs.getLongValue(Me.get().userId + "RecommendExtFriendWebUpdateTime", 0L);
    }

    public static long getSpaceOnlyUserRequestRate() {
        return prefs.getLongValue(Me.get().id + "SpaceOnlyUserRequestRate", 0L);
    }

    public static long getSpaceOnlyUserRequestLastUpdateTime() {
        return prefs.getLongValue(Me.get().id + "SpaceOnlyUserRequestLastUpdateTime", 0L);
    }

    public static boolean isSpaceOnlyUser() {
        return prefs.getBooleanValue(Me.get().id + "IsSpaceOnlyUser", false);
    }

    public static boolean isXtUserExtProfilePermission() {
        return prefs.getBooleanValue("XT_UserExtProfile_Permission", true);
    }

    public static boolean isNeverEnabled() {
        return false;
    }

    public static boolean isAddExtPersonNeedSendVerify() {
        return prefs.getBooleanValue("AddExtPersonNeedSendVerify", true);
    }

    public static long getReportLocationTime() {
        return prefs.getLongValue("setReportLocationTime", 0L);
    }

    public static String getContactExtFriendUpdateTime() {
        // Passes "" as the default under the getUserId() prefix with the "_New" suffix;
        // setContactExtFriendUpdateTime writes this same key.
        return prefs.getStringValue(Me.get().getUserId() + "ContactExtFriendUpdateTime_New", "");
    }

    public static long getHasCheckCommonDeviceUpdateTime() {
        return prefs.getLongValue(Me.get().getUserId() + "HasCheckCommonDeviceUpdateTime", 0L);
    }

    public static String getMyOrgListCache() {
        return prefs.getStringValue(Me.get().id + "saveMyOrgListCache", "");
    }

    public static boolean isInitExtGroup() {
        return prefs.getBooleanValue(Me.get().getUserId() + "is_init_ext_group", true);
    }

    public static boolean isInitGroup() {
        return prefs.getBooleanValue(Me.get().id + "is_init_group", true);
    }


    public static long getCheckinConfigUpdateTime() {
        return prefs.getLongValue(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATETIME", 0L);
    }

    public static boolean isCheckinConfigUpdateFromMsgCmd() {
        return prefs.getBooleanValue(Me.get().getUserId() + "USER_CHECKIN_CONFIG_UPDATE_FROM_MSGCMD", false);
    }

    public static long getCheckinSignInnerWorkTime() {
        return prefs.getLongValue(Me.get().userId + "USER_CHECKIN_SIGN_INNER_WORKTIME", 0L);
    }

    public static long getCheckinSignOuterWorkTime() {
        return prefs.getLongValue(Me.get().userId + "USER_CHECKIN_SIGN_OUTER_WORKTIME", 0L);
    }

    /**
     * Returns 1 when nothing is stored under the getUserId() prefix.
     */
    public static int getUseNewCheckin() {
        return prefs.getIntValue(Me.get().getUserId() + "IS_USE_NEW_CHECKIN", 1);
    }

    public static String getCheckinUserCommonTeam() {
        return prefs.getString(Me.get().getUserId() + "CHECKIN_USER_COMMON_TEAM");
    }

    /**
     * Its only writer, setCheckinUserShortcutRemindShow, stores true, and no method here stores
     * false for this key.
     */
    public static boolean isCheckinUserShortcutRemindShow() {
        return prefs.getBoolean(Me.get().getUserId() + "CHECKIN_USER_SHORTCUT_REMIND_SHOW");
    }

    public static String getActivityMenuTitle() {
        return prefs.getString(Me.get().id + "ActivityMenuTitle");
    }

    public static String getActivityMenuPop() {
        return prefs.getString(Me.get().id + "ActivityMenuPop");
    }

    public static boolean isActivityMenuShowMenu() {
        return prefs.getBooleanValue(Me.get().id + "ActivityMenuShowMenu", true);
    }

    /**
     * Builds the same three-part key as putActivityMenuShowPop and returns 0 when nothing is
     * stored.
     */
    public static int getActivityMenuShowPop(String id) {
        return prefs.getIntValue(Me.get().id + "ActivityMenuShowPop" + id, 0);
    }

    public static String getActivityMenuId() {
        return prefs.getString(Me.get().id + "ActivityMenuId");
    }

    /*
        公用方法
     */
    public static void setAccount(String account) {
        prefs.putString("account", account);
    }

    @Deprecated
    public static void setUserAccount(String account) {
        prefs.putString("user_account", account);
    }

    /**
     * Writes only "network" and leaves "networkId" as it was. clear calls this and then
     * saveTokenAndNetwork, which empties both keys.
     */
    public static void setNetwork(String network) {
        prefs.getEditor().putString("network", network).commit();
    }

    /**
     * Shares the "department" key with saveUser, so getUser returns whichever value was written
     * last.
     */
    public static void setDepartment(String department) {
        prefs.putString("department", department);
    }

    public static void setJobTitle(String job_title) {
        prefs.putString("job_title", job_title);
    }


    @Deprecated
    public static String getUserAccount() {
        return prefs.getString("user_account");
    }


    /** The account last typed on a login screen. */
    public static void setLastAccount(String account) {
        prefs.putString("last_account", account);
    }

    /** Pending external-friend requests of the current user. */
    public static int getExtApplyCount() {
        // Keyed by getUserId() and defaults to 0. It is separate from the unprefixed
        // "ExtFriendApplyNumber", which clear resets.
        return prefs.getIntValue(Me.get().getUserId() + "ext_apply_count", 0);
    }

    public static void setExtApplyCount(int count) {
        prefs.putInt(Me.get().getUserId() + "ext_apply_count", count);
    }

    /** Whether others may add the current user as an external friend. */
    public static void setExtFriendCanAdd(boolean canAdd) {
        prefs.putBoolean(Me.get().getUserId() + "ext_friend_can_add", canAdd);
    }

    /** Whether saving the profile QR code is allowed; allowed until turned off. */
    public static boolean isQrCodeSaveEnabled() {
        // Reads an unprefixed key, so one value is shared by every account using this store.
        return prefs.getBooleanValue("qrcode_save_enabled", true);
    }
}

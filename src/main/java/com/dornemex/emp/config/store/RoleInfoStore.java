package com.dornemex.emp.config.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melvenix.android.util.ContextUtils;

/**
 * The signed-in role: endpoint, tokens, open id, network (gid), role type and the key under which
 * per-user values are kept (EmpContext). The user key is the user's id (xt_me_userId), or the open
 * id before the profile is saved.
 */
public class RoleInfoStore {

    private static final String FILE = "emp_role_info";

    private static volatile RoleInfoStore instance;

    private final SharedPreferences prefs;

    public static RoleInfoStore getInstance() {
        if (instance == null) {
            synchronized (RoleInfoStore.class) {
                if (instance == null) {
                    instance = new RoleInfoStore(ContextUtils.getContext());
                }
            }
        }
        return instance;
    }

    RoleInfoStore(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getOpenEndpoint() {
        return get("open_endpoint");
    }

    public void setOpenEndpoint(String endpoint) {
        put("open_endpoint", endpoint);
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getTokenSecret() {
        return get("token_secret");
    }

    public void setTokenSecret(String tokenSecret) {
        put("token_secret", tokenSecret);
    }

    public String getOpenId() {
        return get("open_id");
    }

    public void setOpenId(String openId) {
        put("open_id", openId);
    }

    public String getGid() {
        return get("gid");
    }

    public void setGid(String gid) {
        put("gid", gid);
    }

    /**
     * -1 while no role has been chosen.
     */
    public int getRoleType() {
        return prefs.getInt("role_type", -1);
    }

    public void setRoleType(int roleType) {
        prefs.edit().putInt("role_type", roleType).apply();
    }

    public int getRole() {
        return getRoleType();
    }

    public void setRoleInfo(String roleInfo) {
        put("role_info", roleInfo);
    }

    public void setDbKey(String dbKey) {
        put("db_key", dbKey);
    }

    public String getCompanyName() {
        return get("company_name");
    }

    public void setCompanyName(String companyName) {
        put("company_name", companyName);
    }

    public String getProgramName() {
        return get("program_name");
    }

    public String getFreeCallSwitch() {
        return get("free_call_switch");
    }

    public String getCurrentUserId() {
        String userId = PreferenceStore.getInstance().getString("xt_me_userId");
        return TextUtils.isEmpty(userId) ? getOpenId() : userId;
    }

    public String getUserKey() {
        return getCurrentUserId();
    }

    public String getCurrentUserKey() {
        return getCurrentUserId();
    }

    public String getCurrentAccountId() {
        return getCurrentUserId();
    }

    public void setUserInfo(String userInfo) {
        put("user_info", userInfo);
    }

    /**
     * The signed-in user's account as saved at login (JSON text).
     */
    public static String getUserInfo() {
        return getInstance().get("user_info");
    }

    public static String getCurrentUserInfo() {
        return getUserInfo();
    }
}

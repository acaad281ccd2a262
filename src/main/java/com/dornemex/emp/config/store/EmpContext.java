package com.dornemex.emp.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.util.ContextUtils;

/**
 * Per-user values, each kept under (userKey, key), plus the saved login name and password.
 */
public class EmpContext {

    private static final String FILE = "emp_context";

    private static volatile EmpContext instance;

    private final SharedPreferences prefs;

    public static EmpContext getInstance() {
        if (instance == null) {
            synchronized (EmpContext.class) {
                if (instance == null) {
                    instance = new EmpContext(ContextUtils.getContext());
                }
            }
        }
        return instance;
    }

    EmpContext(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String key(String userKey, String key) {
        return userKey + "_" + key;
    }

    public String getString(String userKey, String key) {
        return prefs.getString(key(userKey, key), null);
    }

    public String getString(String userKey, String key, String defValue) {
        return prefs.getString(key(userKey, key), defValue);
    }

    public void putString(String userKey, String key, String value) {
        prefs.edit().putString(key(userKey, key), value).apply();
    }

    public boolean getBoolean(String userKey, String key) {
        return prefs.getBoolean(key(userKey, key), false);
    }

    public boolean getBoolean(String userKey, String key, boolean defValue) {
        return prefs.getBoolean(key(userKey, key), defValue);
    }

    public void putBoolean(String userKey, String key, boolean value) {
        prefs.edit().putBoolean(key(userKey, key), value).apply();
    }

    public int getInt(String userKey, String key) {
        return prefs.getInt(key(userKey, key), 0);
    }

    public int getInt(String userKey, String key, int defValue) {
        return prefs.getInt(key(userKey, key), defValue);
    }

    public void putInt(String userKey, String key, int value) {
        prefs.edit().putInt(key(userKey, key), value).apply();
    }

    public long getLong(String userKey, String key) {
        return prefs.getLong(key(userKey, key), 0L);
    }

    public long getLong(String userKey, String key, long defValue) {
        return prefs.getLong(key(userKey, key), defValue);
    }

    public void putLong(String userKey, String key, long value) {
        prefs.edit().putLong(key(userKey, key), value).apply();
    }

    public String getUserName() {
        return prefs.getString("user_name", "");
    }

    public void setUserName(String userName) {
        prefs.edit().putString("user_name", userName).apply();
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    /**
     * The saved login credential; old databases clear it on upgrade.
     */
    public void setValue(String value) {
        setPassword(value);
    }

    public String getAccountId() {
        return RoleInfoStore.getInstance().getCurrentAccountId();
    }

    /**
     * The current network (enterprise) id of the signed-in profile.
     */
    public String getCurrentNetworkId() {
        return PreferenceStore.getInstance().getString("open_eid");
    }

    public String getOpenInvite() {
        return getString(RoleInfoStore.getInstance().getUserKey(), "open_invite", "");
    }

    public String getInvitationApprove() {
        return getString(RoleInfoStore.getInstance().getUserKey(), "invitation_approve", "");
    }
}

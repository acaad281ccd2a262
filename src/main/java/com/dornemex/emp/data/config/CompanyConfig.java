package com.dornemex.emp.data.config;

import com.dornemex.emp.config.store.PreferenceStore;

/**
 * The company the user signed in to, and the user's state in it.
 */
public class CompanyConfig {

    private static final CompanyConfig INSTANCE = new CompanyConfig();

    public static CompanyConfig getInstance() {
        return INSTANCE;
    }

    private CompanyConfig() {
    }

    public String getEid() {
        return PreferenceStore.getInstance().getString("company_eid");
    }

    public void setEid(String value) {
        PreferenceStore.getInstance().putString("company_eid", value);
    }

    public String getUserStatus() {
        return PreferenceStore.getInstance().getString("company_user_status");
    }

    public void setUserStatus(String value) {
        PreferenceStore.getInstance().putString("company_user_status", value);
    }

    public String getCompanyName() {
        return PreferenceStore.getInstance().getString("company_name");
    }

    public void setCompanyName(String value) {
        PreferenceStore.getInstance().putString("company_name", value);
    }

    public String getOpenStatus() {
        return PreferenceStore.getInstance().getString("company_open_status");
    }

    public void setOpenStatus(String value) {
        PreferenceStore.getInstance().putString("company_open_status", value);
    }

    public String getUserId() {
        return PreferenceStore.getInstance().getString("company_user_id");
    }

    public void setUserId(String value) {
        PreferenceStore.getInstance().putString("company_user_id", value);
    }

    public String getUserAccount() {
        return PreferenceStore.getInstance().getString("company_user_account");
    }

    public void setUserAccount(String value) {
        PreferenceStore.getInstance().putString("company_user_account", value);
    }
}

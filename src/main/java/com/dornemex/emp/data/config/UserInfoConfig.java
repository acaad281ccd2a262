package com.dornemex.emp.data.config;

import com.dornemex.emp.config.store.PreferenceStore;

/**
 * The signed-in user's open identity as the login returned it, under the keys that Me reads.
 */
public class UserInfoConfig {

    private static final UserInfoConfig INSTANCE = new UserInfoConfig();

    /** kept for this session only */
    public String department;

    public static UserInfoConfig getInstance() {
        return INSTANCE;
    }

    private UserInfoConfig() {
    }

    public String getOpenEid() {
        return PreferenceStore.getInstance().getString("open_eid");
    }

    public void setOpenEid(String value) {
        PreferenceStore.getInstance().putString("open_eid", value);
    }

    public String getEid() {
        return PreferenceStore.getInstance().getString("xt_me_eid");
    }

    public void setEid(String value) {
        PreferenceStore.getInstance().putString("xt_me_eid", value);
    }

    public String getOId() {
        return PreferenceStore.getInstance().getString("open_oId");
    }

    public void setoId(String value) {
        PreferenceStore.getInstance().putString("open_oId", value);
    }

    public String getBizId() {
        return PreferenceStore.getInstance().getString("open_bizId");
    }

    public void setBizId(String value) {
        PreferenceStore.getInstance().putString("open_bizId", value);
    }

    public String getGender() {
        return PreferenceStore.getInstance().getString("open_gender");
    }

    public void setGender(String value) {
        PreferenceStore.getInstance().putString("open_gender", value);
    }

    public String getName() {
        return PreferenceStore.getInstance().getString("open_name");
    }

    public void setName(String value) {
        PreferenceStore.getInstance().putString("open_name", value);
    }

    public String getPhotoUrl() {
        return PreferenceStore.getInstance().getString("open_photoUrl");
    }

    public void setPhotoUrl(String value) {
        PreferenceStore.getInstance().putString("open_photoUrl", value);
    }

    public String getOpenId() {
        return PreferenceStore.getInstance().getString("xt_openId");
    }

    public void setOpenId(String value) {
        PreferenceStore.getInstance().putString("xt_openId", value);
    }

    public String getOrgId() {
        return PreferenceStore.getInstance().getString("open_orgId");
    }

    public void setOrgId(String value) {
        PreferenceStore.getInstance().putString("open_orgId", value);
    }

    public String getCompanyName() {
        return PreferenceStore.getInstance().getString("open_companyname");
    }

    public void setCompanyName(String value) {
        PreferenceStore.getInstance().putString("open_companyname", value);
    }

    public String getWbUserId() {
        return PreferenceStore.getInstance().getString("xt_me_wbUserId");
    }

    public void setWbUserId(String value) {
        PreferenceStore.getInstance().putString("xt_me_wbUserId", value);
    }

    public String getUserName() {
        return PreferenceStore.getInstance().getString("xt_me_user_name");
    }

    public void setUserName(String value) {
        PreferenceStore.getInstance().putString("xt_me_user_name", value);
    }

    public int getIdentityType() {
        return PreferenceStore.getInstance().getInt("xt_me_identity_type");
    }

    public void setIdentityType(int value) {
        PreferenceStore.getInstance().putInt("xt_me_identity_type", value);
    }

    public String getUserStatus() {
        return PreferenceStore.getInstance().getString("xt_me_user_status");
    }

    public void setUserStatus(String value) {
        PreferenceStore.getInstance().putString("xt_me_user_status", value);
    }

    public String getOpenStatus() {
        return PreferenceStore.getInstance().getString("xt_me_open_status");
    }

    public void setOpenStatus(String value) {
        PreferenceStore.getInstance().putString("xt_me_open_status", value);
    }

    public String getUserId() {
        return PreferenceStore.getInstance().getString("xt_me_userId");
    }

    public void setUserId(String value) {
        PreferenceStore.getInstance().putString("xt_me_userId", value);
    }

    public String getUserAccount() {
        return PreferenceStore.getInstance().getString("xt_me_user_account");
    }

    public void setUserAccount(String value) {
        PreferenceStore.getInstance().putString("xt_me_user_account", value);
    }
}

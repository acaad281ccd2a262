package com.dornemex.emp.data.config;

import com.dornemex.emp.config.store.PreferenceStore;

/**
 * The session's open token (see PreferenceStore) and the eid it was issued for.
 */
public class TokenConfig {

    private static final TokenConfig INSTANCE = new TokenConfig();

    public static TokenConfig getInstance() {
        return INSTANCE;
    }

    private TokenConfig() {
    }

    public String getOpenToken() {
        return PreferenceStore.getInstance().getOpenToken();
    }

    public void setOpenToken(String token) {
        PreferenceStore.getInstance().setOpenToken(token);
    }

    public String getEid() {
        return PreferenceStore.getInstance().getString("token_eid");
    }

    public void setEid(String value) {
        PreferenceStore.getInstance().putString("token_eid", value);
    }
}

package com.dornemex.emp.config.prefs;

import com.dornemex.emp.config.store.RoleInfoStore;

/**
 * The key per-user caches are stored under: the signed-in user's key (see RoleInfoStore).
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private AppConfig() {
    }

    public String getCacheKey() {
        return RoleInfoStore.getInstance().getUserKey();
    }
}

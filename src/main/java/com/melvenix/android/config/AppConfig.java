package com.melvenix.android.config;

/**
 * The current session's network: its id, and the key under which per-network caches (such as the
 * group list's last fetch time) are kept. refresh() re-reads it after a sign-in or team switch.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    private String networkId;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private AppConfig() {
    }

    public static void refresh() {
        INSTANCE.networkId = RuntimeState.getNetwork();
    }

    public String getNetworkId() {
        if (networkId == null) {
            networkId = RuntimeState.getNetwork();
        }
        return networkId;
    }

    public String getCacheKey() {
        String id = getNetworkId();
        return id == null ? "" : id;
    }
}

package com.dornemex.emp.shell.config;

import com.dornemex.emp.config.store.PreferenceStore;

/**
 * The session's open token (see PreferenceStore).
 */
public final class ShellConfig {

    private static final ShellConfig INSTANCE = new ShellConfig();

    public static ShellConfig getInstance() {
        return INSTANCE;
    }

    private ShellConfig() {
    }

    public String getOpenToken() {
        return PreferenceStore.getInstance().getOpenToken();
    }
}

package com.dornemex.emp.base.config;

import com.dornemex.emp.config.store.EmpContext;

/**
 * The current company's network id (see EmpContext).
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    private AppConfig() {
    }

    public String getNetworkId() {
        return EmpContext.getInstance().getCurrentNetworkId();
    }
}

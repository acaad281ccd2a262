package com.galvonex.config;

import com.melvenix.android.config.ConfigHelper;

/**
 * The suffix of external person ids (ConfigHelper.appSuffix).
 */
public final class PersonIdConfig {

    public static final String EXT_SUFFIX = ConfigHelper.appSuffix;

    private PersonIdConfig() {
    }
}

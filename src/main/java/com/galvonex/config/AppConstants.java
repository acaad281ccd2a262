package com.galvonex.config;

import com.melvenix.android.config.ConfigHelper;

/**
 * The "_ext" suffix that marks external (outside-company) ids: ConfigHelper.appSuffix under the
 * names its callers use.
 */
public final class AppConstants {

    public static final String suffix = ConfigHelper.appSuffix;
    public static final String EXT_ID_SUFFIX = ConfigHelper.appSuffix;
    public static final String ACCOUNT_SUFFIX = ConfigHelper.appSuffix;
    public static final String EXT_GROUP_SUFFIX = ConfigHelper.appSuffix;

    private AppConstants() {
    }
}

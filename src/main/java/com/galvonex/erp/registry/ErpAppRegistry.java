package com.galvonex.erp.registry;

/**
 * The home screens the app can start in, by ERP app type; type 0 is the standard home.
 */
public final class ErpAppRegistry {

    public static final String[] activityNames = {
            "com.melvenix.android.ui.fragment.HomeMainFragmentActivity"
    };

    private static final ErpAppRegistry INSTANCE = new ErpAppRegistry();

    private ErpAppRegistry() {
    }

    public static ErpAppRegistry getInstance() {
        return INSTANCE;
    }

    /** Whether the app has a home screen for this ERP app type. */
    public boolean isEnabled(int appType) {
        return appType >= 0 && appType < activityNames.length;
    }
}

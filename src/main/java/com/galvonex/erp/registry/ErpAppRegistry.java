package com.galvonex.erp.registry;

/**
 * The screens the app can start in, by ERP app type; type 0 is the standard launcher, whose start screen reads
 * the "nextIntent" it is handed (a link the user started the app with) and goes on home.
 */
public final class ErpAppRegistry {

    public static final String[] activityNames = {
            "com.melvenix.client.activities.ACT_Start"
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

package com.melvenix.android.ui.homemain;

import android.app.Activity;

import com.melvenix.android.upgrade.UpgradeManager;

/**
 * Work the home screen starts once it is built: the built-in tab modules, and (when asked) the
 * check for a new app version.
 */
public final class HomeBootstrap {

    private HomeBootstrap() {
    }

    public static void init(Activity activity, boolean checkUpdate) {
        HomeModules.registerDefaults();
        if (checkUpdate) {
            UpgradeManager.getInstance().checkUpdate(activity, false, 0);
        }
    }
}

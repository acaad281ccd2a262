package com.melvenix.android.upgrade;

import com.melvenix.android.data.prefs.AppPrefs;
import com.galvonex.logsdk.LogUtil;

/**
 * Upgrade step for version 5.0.9.1: records that the upgrade has run, so it runs once.
 */
public class UpgradeTask509 implements UpgradeStep {
    @Override
    public void runUpgrade() {
        AppPrefs.setUpdateToVersion("5.0.9.1");
        LogUtil.i("UpgradeTask509 upgrade exec");
    }

    @Override
    public boolean isUpgraded() {
        return AppPrefs.isUpdateToVersion("5.0.9.1");
    }
}

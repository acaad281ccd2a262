package com.melvenix.android.upgrade;

import com.melvenix.android.data.prefs.AppPrefs;
import com.galvonex.logsdk.LogUtil;

/**
 * Upgrade step for version 7_0_1_0: records that the upgrade has run, so it runs once.
 */
public class UpgradeTask7010 implements UpgradeStep {
    @Override
    public void runUpgrade() {
        AppPrefs.setUpdateToVersion("7_0_1_0");
        LogUtil.i("UpgradeTask7010 upgrade exec");
    }

    @Override
    public boolean isUpgraded() {
        return AppPrefs.isUpdateToVersion("7_0_1_0");
    }
}

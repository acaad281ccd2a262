package com.melvenix.android.upgrade;

import com.melvenix.android.data.prefs.AppPrefs;
import com.galvonex.logsdk.LogUtil;

/**
 * Upgrade step for version 6_0_8: records that the upgrade has run, so it runs once.
 */
public class UpgradeTask608 implements UpgradeStep {
    @Override
    public void runUpgrade() {
        AppPrefs.setUpdateToVersion("6_0_8");
        LogUtil.i("UpgradeTask608 upgrade exec");
    }

    @Override
    public boolean isUpgraded() {
        return AppPrefs.isUpdateToVersion("6_0_8");
    }
}

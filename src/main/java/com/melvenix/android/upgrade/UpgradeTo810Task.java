package com.melvenix.android.upgrade;

import com.dornemex.eas.eclite.cache.GroupAppListCacheItem;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.galvonex.logsdk.LogUtil;

/**
 * Upgrade step for version 8.1.0.1: resets the cached group app list update times
 * and records that the upgrade has run.
 */

public class UpgradeTo810Task implements UpgradeStep {
    @Override
    public void runUpgrade() {
        GroupAppListCacheItem.resetUpdateTime();
        TeamCache.setAppUpdateTime(1L);
        // The version marker is written after the reset calls, so isUpgraded stays false unless
        // both resets ran first.
        AppPrefs.setUpdateToVersion("8_1_0_1");
        LogUtil.i("UpgradTo810 upgrad exec");
    }

    @Override
    public boolean isUpgraded() {
        // Must match the string written in runUpgrade exactly, or the step reruns.
        return AppPrefs.isUpdateToVersion("8_1_0_1");
    }
}

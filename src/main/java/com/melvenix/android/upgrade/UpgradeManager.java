package com.melvenix.android.upgrade;

import android.app.Activity;

import com.dornemex.emp.config.store.PreferenceStore;
import com.galvonex.logsdk.LogUtil;

/**
 * The app's version check: which release channel to look in, who hears the download progress,
 * and the check itself. A silent check (home's own, at start) is skipped when the user chose to
 * ignore updates in the update dialog; the check is made at most once per process and channel.
 * The app's code names no update server, so a check finds no newer version here.
 */
public final class UpgradeManager {

    private static final UpgradeManager INSTANCE = new UpgradeManager();

    private String channel = "release";
    private UpgradeProgressListener callback;
    private String checkedChannel;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    private UpgradeManager() {
    }

    public synchronized void setChannel(String channel) {
        this.channel = channel == null ? "release" : channel;
    }

    public synchronized void setCallback(UpgradeProgressListener callback) {
        this.callback = callback;
    }

    /**
     * @param silent true for the automatic check at start, false when the user asked
     * @param type   which check: 0 from the about page, 1 from home
     */
    public synchronized void checkUpdate(Activity activity, boolean silent, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (silent && PreferenceStore.getInstance().getBoolean("ignoreUpdate", false)) {
            return;
        }
        if (silent && channel.equals(checkedChannel)) {
            return;
        }
        checkedChannel = channel;
        LogUtil.i("UpgradeManager", "check update, channel " + channel + ", type " + type + ": no update server");
    }
}

package com.melvenix.android.upgrade;

import android.app.Activity;
import android.text.TextUtils;

import com.dornemex.emp.config.store.PreferenceStore;
import com.melvenix.android.data.prefs.AppPrefs;

/**
 * On the first start after an update to 3.0: a session kept by an older version (signed in, but
 * without the open token that 3.0 sessions hold) is not carried over, the user signs in again.
 */
public class LoginGuideChecker implements UpgradeStep {

    private final Activity activity;

    public LoginGuideChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void runUpgrade() {
        AppPrefs.setUpdateTo30();
    }

    /** True when the stored session comes from a version before 3.0. */
    @Override
    public boolean isUpgraded() {
        return AppPrefs.isLogin() && TextUtils.isEmpty(PreferenceStore.getInstance().getOpenToken());
    }
}

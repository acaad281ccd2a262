package com.melvenix.android.util;

import android.app.Activity;

import com.zennonia.yzj.R;

/**
 * App-wide state that screens consult before acting.
 */
public final class AppStateUtils {

    /**
     * Whether a file share started by someone else in a voice meeting opens the share dialog.
     */
    public static boolean showShareDialog = true;

    private AppStateUtils() {
    }

    /**
     * Whether an action that needs the server (starting to speak in a meeting, say) can go on from
     * this screen: the screen is still shown and the device is online. When offline, says so unless
     * silent.
     */
    public static boolean canProceed(Activity activity, boolean silent) {
        if (activity == null || ActivityUtil.isActivityGone(activity)) {
            return false;
        }
        if (!ContextUtils.isNetworkConnected(activity)) {
            if (!silent) {
                ToastUtils.showToast(activity, R.string.app_state_no_network);
            }
            return false;
        }
        return true;
    }
}

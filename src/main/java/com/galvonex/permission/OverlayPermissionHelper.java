/*
 * Shows toasts about the system overlay permission. showOverlayPermissionTip checks the
 * TIP_OPEN_SYSTEM_ALERT_PERMISSION preference and shows its toast only while that flag is false,
 * then sets it to true. After that, later calls from either callback do nothing.
 * PermissionCallback shows this tip when a result asks for one, and a separate no-permission toast
 * on every denial. TipCallback shows the same one-time tip.
 */
package com.galvonex.permission;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.ToastUtils;
import com.galvonex.common.core.permission.overlay.OverlayPermissionListener;
import com.galvonex.common.core.permission.overlay.OverlayTipListener;
import com.zennonia.yzj.R;

/**
 * Helps with overlay permissions.
 */
public class OverlayPermissionHelper {
    private static void showOverlayPermissionTip() {
        if (!AppPrefs.getBooleanPref("TIP_OPEN_SYSTEM_ALERT_PERMISSION", false)) {
            ToastUtils.showToast(ContextUtils.getContext(),
                    R.string.corefoundation_open_system_overlay_permission);
            AppPrefs.setBooleanPref("TIP_OPEN_SYSTEM_ALERT_PERMISSION", true);
        }
    }

    public static class PermissionCallback implements OverlayPermissionListener {

        @Override public void onResult(boolean requestCodeconst, boolean needTipNo) {
            if (needTipNo) {
                showOverlayPermissionTip();
            }
        }

        @Override public void onDenied() {
            ToastUtils.showToast(ContextUtils.getContext(),
                    R.string.corefoundation_no_system_overlay_permission);
        }
    }

    public static class TipCallback implements OverlayTipListener {

        @Override public void onShowTip() {
            showOverlayPermissionTip();
        }
    }
}

package com.galvonex.common.ui.alert;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.galvonex.common.core.permission.overlay.OverlayPermissionListener;

/**
 * The draw-over-other-apps permission a floating window needs: when it is missing, the system
 * page to grant it is opened (request code REQUEST_CODE) and the listener told at once.
 */
public class SystemAlertHelper {

    public static final int REQUEST_CODE = 0x5A1E;

    public void checkAlertPermission(Activity activity, OverlayPermissionListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            listener.onResult(true, false);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (RuntimeException ignored) {
            // No settings page for it on this device; the user is still told below.
        }
        listener.onDenied();
        listener.onResult(false, true);
    }

    /** Whether an activity result is the answer of the permission page opened here. */
    public boolean isAlertRequestCode(int requestCode) {
        return requestCode == REQUEST_CODE;
    }
}

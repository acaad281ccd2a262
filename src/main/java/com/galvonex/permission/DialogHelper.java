package com.galvonex.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zennonia.yzj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests, the routing of their results to a PermissionCallback,
 * and the notice shown when a needed permission is refused.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * @return true when every given permission is held (also for none given)
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Calls onGranted with all permissions when each was granted, otherwise onDenied with the
     * refused ones. An empty result (the request was interrupted) counts as refused.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults != null && i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
        }
        if (denied.isEmpty() && !granted.isEmpty()) {
            callback.onGranted(requestCode, granted);
        } else {
            callback.onDenied(requestCode, denied);
        }
    }

    /**
     * Shows a notice with one button that runs the listener (which may be null); the notice can
     * not be cancelled, so the listener always decides what follows.
     */
    public static AlertDialog showDialog(Activity activity, DialogInterface.OnClickListener listener, String message) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_dialog_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_dialog_ok, listener)
                .create();
        dialog.show();
        return dialog;
    }
}

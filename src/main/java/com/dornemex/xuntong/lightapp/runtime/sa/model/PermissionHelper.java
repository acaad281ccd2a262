package com.dornemex.xuntong.lightapp.runtime.sa.model;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Runtime permissions that bridge operations ask for. A request that is already granted is
 * answered at once; otherwise the answer comes when the screen hands the system's result to
 * onRequestPermissionsResult.
 */
public class PermissionHelper {
    public interface PermissionCallback {
        void onSuccess();

        void onDenied();
    }

    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private final Map<Integer, PermissionCallback> pending = new HashMap<>();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, int requestCode, PermissionCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onSuccess();
            return;
        }
        synchronized (pending) {
            pending.put(requestCode, callback);
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback;
        synchronized (pending) {
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            callback.onSuccess();
        } else {
            callback.onDenied();
        }
    }
}

package com.galvonex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Mixed mode: a deployment that binds each device (IMEI, so READ_PHONE_STATE and CALL_PHONE are
 * required) and forces every update. It is switched on by the manifest meta-data MIXED_MODE.
 */
public final class MixedModeChecker {

    static final String META_KEY = "MIXED_MODE";

    private static Boolean mixed;

    private MixedModeChecker() {
    }

    public static boolean isMixed() {
        if (mixed == null) {
            mixed = readFlag(MelvenixApplication.getContext());
        }
        return mixed;
    }

    static boolean readFlag(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null && meta.getBoolean(META_KEY, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

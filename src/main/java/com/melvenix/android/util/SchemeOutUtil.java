package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a "melvenix://" link with the screen of this app that declares it (an intent filter for
 * the scheme); a link no screen takes is ignored.
 */
public final class SchemeOutUtil {

    private SchemeOutUtil() {
    }

    public static boolean openSchemeOut(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static boolean openUrl(Activity activity, String url) {
        return openSchemeOut(activity, url);
    }
}

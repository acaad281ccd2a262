package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.text.TextUtils;

import com.melvenix.android.util.SchemeRouter;

/**
 * Opens a light app by its id: the server gives the app's page for this user (with urlParam
 * added) and the app opens in the light app screen.
 */
public final class LightAppLauncher {
    private LightAppLauncher() {
    }

    public static void launchApp(Activity activity, String appId, String appName, String urlParam, SchemeRouter.ResultCallback callback) {
        launchAppForResult(activity, appId, appName, urlParam, -1);
        if (callback != null) {
            callback.onResult(activity != null && appId != null);
        }
    }

    /** As launchApp; the app's screen answers the caller under requestCode (-1: no answer). */
    public static void launchAppForResult(Activity activity, String appId, String appName, String urlParam, int requestCode) {
        if (activity == null || appId == null) {
            return;
        }
        LightAppNavigator.openAppUrlForResult(activity, appId, appName, urlParam, requestCode);
    }

    /** Opens a message's app directly: the message's link when it has one, else the app's page in the group. */
    public static void launchAppDirect(Activity activity, String appId, String groupId, String url) {
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            LightAppNavigator.openUrl(activity, url, null);
            return;
        }
        launchAppForResult(activity, appId, null, TextUtils.isEmpty(groupId) ? null : "groupId=" + groupId, -1);
    }
}

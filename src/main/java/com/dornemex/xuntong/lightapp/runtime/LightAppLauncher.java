package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;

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
}

package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.net.Uri;

/**
 * Opens a group's apps: the app center light app, in the context of the group and of the members
 * who may use the group's apps.
 */
public final class GroupAppHelper {

    /** The app center's light app id (as AppCenterRouteHandler opens it). */
    static final String APP_CENTER_ID = "10713";

    private GroupAppHelper() {
    }

    public static void openGroupApp(Activity activity, String groupId, String groupNumber, String validUserIds) {
        String params = new Uri.Builder()
                .appendQueryParameter("groupId", groupId == null ? "" : groupId)
                .appendQueryParameter("groupNumber", groupNumber == null ? "" : groupNumber)
                .appendQueryParameter("validUserIds", validUserIds == null ? "" : validUserIds)
                .build().getEncodedQuery();
        LightAppLauncher.launchApp(activity, APP_CENTER_ID, null, params, null);
    }
}

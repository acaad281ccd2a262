package com.galvonex.meeting.common.provider;

import android.app.Activity;

/** The host app's icon and name, and its "please update" dialog. */
public interface AppInfo {
    int getIconResId();

    void showUpdateDialog(Activity activity);

    String getAppName();
}

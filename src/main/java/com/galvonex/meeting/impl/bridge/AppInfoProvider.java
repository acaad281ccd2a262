/*
 * Supplies the meeting module with the host app's icon resource and its display name read through
 * ContextUtils. It also builds an UpdateDialog on the caller's activity and shows it.
 */
package com.galvonex.meeting.impl.bridge;

import android.app.Activity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;
import com.galvonex.meeting.common.provider.AppInfo;
import com.galvonex.update.UpdateDialog;

public class AppInfoProvider implements AppInfo {
    @Override
    public int getIconResId() {
        return R.drawable.app_icon;
    }

    @Override
    public void showUpdateDialog(Activity activity) {
        UpdateDialog updateDialog = new UpdateDialog(activity);
        updateDialog.show(true);
    }

    @Override
    public String getAppName() {
        return ContextUtils.getString(R.string.app_name);
    }
}

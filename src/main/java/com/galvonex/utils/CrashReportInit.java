/*
 * Sets up crash reporting so reports are uploaded only from the main process, tagged with the
 * distribution channel and the device ID as user ID.
 */
package com.galvonex.utils;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.client.channel.ChannelHelper;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportInit {

    public static void initCrashReport(Context context) {
        String packageName = context.getPackageName();
        String processName = MelvenixApplication.getProcessName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // An unknown process name counts as the main process.
        boolean defaultProcess = processName == null || processName.equals(packageName);
        strategy.setUploadProcess(defaultProcess);
        strategy.setAppChannel(ChannelHelper.getChannel());

        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);

        CrashReport.setUserId(DeviceIdProvider.getInstance().getDeviceId());
    }
}

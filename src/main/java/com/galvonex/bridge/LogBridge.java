/*
 * Gives the log layer the application context and passes each log write straight to LogUtil.
 */
package com.galvonex.bridge;

import android.content.Context;

import com.melvenix.android.config.MelvenixApplication;
import com.galvonex.host.HostDelegate;
import com.galvonex.logsdk.LogUtil;

public class LogBridge implements HostDelegate {
    @Override
    public Context getAppContext() {
        return MelvenixApplication.getContext();
    }

    @Override
    public void writeLog(String desc, String label) {
        LogUtil.log(desc, label);
    }

    @Override
    public boolean isDebugMode() {
        // Hard-coded, so debug mode is never reported here, whatever the build flags or DebugUtil
        // say.
        return false;
    }
}

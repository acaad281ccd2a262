package com.galvonex.host;

import android.content.Context;

/**
 * What a plug-in module needs from the app hosting it: its context, its log, and whether it
 * runs as a debug build.
 */
public interface HostDelegate {
    Context getAppContext();

    void writeLog(String desc, String label);

    boolean isDebugMode();
}

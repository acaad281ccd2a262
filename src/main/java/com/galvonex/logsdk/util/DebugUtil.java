/*
 * Remembers whether the running app is debuggable, read once from the application info flags.
 */
package com.galvonex.logsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtil {

    /**
     * Null until init runs, and isDebug reports false in that state. Later init calls keep the
     * first answer.
     */
    private static Boolean debugFlag;

    /**
     * 初始化
     */
    static public void init(Context context) {

        if(debugFlag == null) {
            debugFlag = (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
    }

    /**
     * 是否调试环境
     */
    static public boolean isDebug() {

        return debugFlag != null && debugFlag;
    }
}

/*
 * Stand-in for Tencent Bugly's crash report SDK (com.tencent.bugly:crashreport). The real AAR can't run on the
 * JVM host: it reports to its outside server and ends the process after an uncaught exception. This keeps what
 * the app sets (the app id, the strategy's process and channel, the user id) and reports nothing anywhere.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {

    private static String appId;
    private static UserStrategy strategy;
    private static String userId;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String id, boolean debug, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    /** The settings a crash report is sent with. */
    public static class UserStrategy {
        private boolean uploadProcess = true;
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setUploadProcess(boolean upload) {
            uploadProcess = upload;
            return this;
        }

        public UserStrategy setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }
    }
}

package com.galvonex.log;

import com.galvonex.logsdk.LogPaths;
import com.galvonex.logsdk.LogUploadConfig;
import com.galvonex.logsdk.LogUtil;
import com.melvenix.android.config.ConfigHelper;
import com.melvenix.android.data.prefs.AppPrefs;

/**
 * Answers the server's "xlog" request: uploads the app's log file once per request time. The
 * request time is remembered (AppPrefs) so the same request is not answered twice.
 */
public final class XLogReporter {

    /** Path of the log upload on the app's host. */
    static final String UPLOAD_PATH = "/xlog/upload";

    private static final XLogReporter INSTANCE = new XLogReporter();

    private XLogReporter() {
    }

    public static XLogReporter getInstance() {
        return INSTANCE;
    }

    public void report(long updateTime) {
        if (updateTime <= AppPrefs.getXlogLastReportTime()) {
            return;
        }
        AppPrefs.setXlogLastReportTime(updateTime);
        LogUploadConfig config = new LogUploadConfig();
        config.setUrl(ConfigHelper.host + UPLOAD_PATH);
        config.setPlatform("android");
        LogUtil.upload(LogPaths.logFile, config);
        AppPrefs.setXlogFileLastUploadFile(LogPaths.logFile);
    }
}

package com.galvonex.logsdk;

import android.os.Environment;

public class LogPaths {

    /**
     * Built once at class load from external storage; a later change of storage root is not picked
     * up.
     */
    public static final String logDir = Environment.getExternalStorageDirectory() + "/YZJLog/log";
    public static final String xlogDir = Environment.getExternalStorageDirectory() + "/YZJLog/xlog";
    /**
     * This is the directory path plus a slash, yet the file writer opens it as a plain file.
     */
    public static final String logFileDir = logDir + "/";
    /**
     * Gives a double slash, since logFileDir already ends with one.
     */
    public static final String zipFile = logFileDir + "/logZip.zip";
}

/*
 * Fixed paths under the external storage root: a text log directory, a separate xlog directory,
 * and a log file and zip file built inside the log directory.
 */
package com.galvonex.logsdk;

import android.os.Environment;

public class LogPaths {

    public static final String logDir = Environment.getExternalStorageDirectory() + "/YZJLog/log";
    public static final String xlogDir = Environment.getExternalStorageDirectory() + "/YZJLog/xlog";
    public static final String logFileDir = logDir + "/";
    /** The file the log writer appends to, inside logFileDir. */
    public static final String logFile = logFileDir + "yzj.log";
    public static final String zipFile = logFileDir + "/logZip.zip";
}

/*
 * Static front end for logging: the level methods forward to android.util.Log only while DEBUG is
 * true, and the upload and report calls pass straight through to the LogUploader singleton. Each
 * level has three overloads, with or without a tag and throwable, and a set of longer aliases
 * forwards to them, so the DEBUG check applies on every logging path.
 */
package com.galvonex.logsdk;

import android.util.Log;

public final class LogUtil {

    /**
     * A plain static boolean, so it starts false and nothing reaches logcat until something sets
     * it to true.
     */
    public static boolean DEBUG;

    /**
     * Overloads without a tag log under the fixed tag "galvonex".
     */
    public static void d(String aMessage) {
        if (DEBUG) {
            Log.d("galvonex", aMessage);
        }
    }

    public static void d(String tag, String aMessage) {
        if (DEBUG) {
            Log.d(tag, aMessage);
        }
    }

    public static void d(String tag, String aMessage, Throwable th) {
        if (DEBUG) {
            Log.d(tag, aMessage, th);
        }
    }

    public static void e(String aMessage) {
        if (DEBUG) {
            Log.e("galvonex", aMessage);
        }
    }

    public static void e(String tag, String aMessage) {
        if (DEBUG) {
            Log.e(tag, aMessage);
        }
    }

    public static void e(String tag, String aMessage, Throwable th) {
        if (DEBUG) {
            Log.e(tag, aMessage, th);
        }
    }

    public static void i(String aMessage) {
        if (DEBUG) {
            Log.i("galvonex", aMessage);
        }
    }

    public static void i(String tag, String aMessage) {
        if (DEBUG) {
            Log.i(tag, aMessage);
        }
    }

    public static void i(String tag, String aMessage, Throwable th) {
        if (DEBUG) {
            Log.i(tag, aMessage, th);
        }
    }

    public static void v(String aMessage) {
        if (DEBUG) {
            Log.v("galvonex", aMessage);
        }
    }

    public static void v(String tag, String aMessage) {
        if (DEBUG) {
            Log.v(tag, aMessage);
        }
    }

    public static void v(String tag, String aMessage, Throwable th) {
        if (DEBUG) {
            Log.v(tag, aMessage, th);
        }
    }

    public static void w(String aMessage) {
        if (DEBUG) {
            Log.w("galvonex", aMessage);
        }
    }

    public static void w(String tag, String aMessage) {
        if (DEBUG) {
            Log.w(tag, aMessage);
        }
    }

    public static void w(String tag, String aMessage, Throwable th) {
        if (DEBUG) {
            Log.w(tag, aMessage, th);
        }
    }


    /**
     * 主动上传日志
     */
    public static void upload(String path, LogUploadConfig uploadConfig) {
        // Hands the path and config to the uploader singleton without checking either, and runs
        // whatever DEBUG holds.
        LogUploader.getInstance().upload(path, uploadConfig);
    }


    /**
     * 异常上报
     */
    public static void report(String message) {
        // Reports under the tag "all" with an empty second argument; the message comes first in
        // the uploader's argument order.
        LogUploader.getInstance().report(message, "", "all");
    }

    /**
     * 异常上报
     */
    public static void report(String tag, String aMessage) {
        // The tag given here becomes the uploader's third argument, and the message its first.
        LogUploader.getInstance().report(aMessage, "", tag);

    }

    // The names the app's callers use for the calls above.
    public static void debug(String m) { d(m); }
    /**
     * Each alias just calls the short-named method; for example debug("x") becomes d("x") and logs
     * under "galvonex" at debug level when DEBUG is true.
     */
    public static void debug(String t, String m) { d(t, m); }
    public static void debug(String t, String m, Throwable th) { d(t, m, th); }
    public static void info(String m) { i(m); }
    public static void info(String t, String m) { i(t, m); }
    public static void info(String t, String m, Throwable th) { i(t, m, th); }
    public static void warn(String m) { w(m); }
    public static void warn(String t, String m) { w(t, m); }
    public static void warn(String t, String m, Throwable th) { w(t, m, th); }
    public static void verbose(String m) { v(m); }
    public static void verbose(String t, String m) { v(t, m); }
    public static void verbose(String t, String m, Throwable th) { v(t, m, th); }
    public static void error(String m) { e(m); }
    public static void error(String t, String m) { e(t, m); }
    public static void error(String t, String m, Throwable th) { e(t, m, th); }
    /**
     * log, record and f all write at info level, so their output looks the same as info.
     */
    public static void log(String t, String m) { i(t, m); }
    public static void record(String t, String m) { i(t, m); }
    public static void f(String t, String m) { i(t, m); }
}

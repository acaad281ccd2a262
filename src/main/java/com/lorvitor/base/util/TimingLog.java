/*
 * Times four separate phases (prepare, total download, file, single download) by storing
 * wall-clock start and end milliseconds in static fields, then logs each span in seconds through a
 * verbose-gated Android log call. Each phase expects its start method, then its end method, then
 * its log method. The fields are process-wide, so calling a phase's start again before its log
 * replaces the earlier start time.
 */
package com.lorvitor.base.util;

import android.util.Log;

import java.util.Date;

/**
 * 测试时间日志
 */

public class TimingLog {
    /**
     * False by default; while false, log and every log* method built on it produce no output.
     */
    public static boolean verbose;


    public static void log(String msg) {
        if (!verbose)
            return;
        Log.v("lorvitor", "log: "+msg);
    }



    /**
     * Both hold System.currentTimeMillis values and stay 0 until the matching start or end call
     * runs.
     */
    private static long prepareStart;
    private static long prepareEnd;
    public static void startPrepare() {
        prepareStart = System.currentTimeMillis();
    }

    public static void endPrepare() {
        prepareEnd = System.currentTimeMillis();
    }

    public static void logPrepare() {
        Date start_Date = new Date(prepareStart);
        Date end_Date = new Date(prepareEnd);
        // Wrapping in Date and calling getTime gives back the same millisecond values, so this is
        // plain end minus start.
        long ms = end_Date.getTime() - start_Date.getTime() ;
        // ms/1000L is long division before the float cast, so 2999 ms logs as 2.0s; if endPrepare
        // has not run, prepareEnd is 0 and the span is negative.
        log("准备总时长: " + (float)(ms/1000L) + "s");
    }

    /**
     * Kept in fields apart from downloadStart/downloadEnd, so a total span and a single download
     * span can be timed at the same time.
     */
    private static long downloadTotalStart;
    private static long downloadTotalEnd;
    public static void startDownloadTotal() {
        downloadTotalStart = System.currentTimeMillis();
    }

    public static void endDownloadTotal() {
        downloadTotalEnd = System.currentTimeMillis();
    }

    public static void logDownloadTotal() {
        Date start_Date = new Date(downloadTotalStart);
        Date end_Date = new Date(downloadTotalEnd);
        long ms = end_Date.getTime() - start_Date.getTime() ;
        log("下载总时长: " + (float)(ms/1000L) + "s");
    }

    private static long fileStart;
    private static long fileEnd;
    public static void startFile() {
        fileStart = System.currentTimeMillis();
    }

    public static void endFile() {
        fileEnd = System.currentTimeMillis();
    }

    public static void logFile() {
        Date start_Date = new Date(fileStart);
        Date end_Date = new Date(fileEnd);
        long ms = end_Date.getTime() - start_Date.getTime() ;
        log("文件总时长: " + (float)(ms/1000L) + "s");
    }

    private static long downloadStart;
    private static long downloadEnd;
    public static void startDownload() {
        downloadStart = System.currentTimeMillis();
    }

    public static void endDownload() {
        downloadEnd = System.currentTimeMillis();
    }

    public static void logDownload() {
        Date start_Date = new Date(downloadStart);
        Date end_Date = new Date(downloadEnd);
        long ms = end_Date.getTime() - start_Date.getTime() ;
        log("下载时长: " + (float)(ms/1000L) + "s");
    }
}

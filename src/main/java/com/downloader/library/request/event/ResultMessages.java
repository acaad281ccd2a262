/*
 * Converts a numeric result or state code into a constant-style name for log messages;
 * DownloadTask uses it when it logs a stage failure. The codes fall into ranges: 1 is success, 100
 * is progress, 11 to 13 are prepare failures, 31 to 41 are download failures, and 81 to 85 are
 * file failures. Codes 201 to 203 are the stage-start states DownloadTask sends through
 * onProgress.
 */
package com.downloader.library.request.event;

public class ResultMessages {
    /**
     * Never returns null; every code gets a name or its own digits.
     */
    public static String describeResult(int result) {
        String readable;
        switch (result) {
            case 1:
                readable = "RESULT_SUCCESS";
                break;
            case 100:
                readable = "RESULT_PROGRESS";
                break;
            case 11:
                readable = "RESULT_FAILED_PREPARE_GETSIZE";
                break;
            case 12:
                readable = "RESULT_FAILED_PREPARE_EXISTFILE_CANT_DEL";
                break;
            case 13:
                readable = "RESULT_FAILED_PREPARE_CANOT_CREATE_FILE";
                break;
            case 31:
                readable = "RESULT_FAILED_DOWNLOAD_CONNWRONG";
                break;
            case 32:
                readable = "RESULT_FAILED_DOWNLOAD_TIMEOUT";
                break;
            case 33:
                readable = "RESULT_FAILED_DOWNLOAD_CANOT_CREATE_URL";
                break;
            case 34:
                readable = "RESULT_FAILED_DOWNLOAD_CANOT_GET_STREAM";
                break;
            case 40:
                readable = "RESULT_FAILED_DOWNLOAD_AND_HAVE_NOT_REDIRECT_URL";
                break;
            case 41:
                readable = "RESULT_FAILED_DOWNLOAD_RANGE_START_CROSS_ENDPOS";
                break;
            case 81:
                readable = "RESULT_FAILED_FILE_SRCFILE_NOT_EXIST";
                break;
            case 82:
                readable = "RESULT_FAILED_FILE_ORGFILE_NOT_EXIST";
                break;
            case 83:
                readable = "RESULT_FAILED_FILE_CANOT_RENAME";
                break;
            case 84:
                readable = "RESULT_FAILED_FILE_CHECK_SIZE_ERROR";
                break;
            case 85:
                readable = "RESULT_FAILED_FILE_CHECK_MD5_ERROR";
                break;
            case 201:
                readable = "RESULT_PERPATE_START";
                break;
            case 202:
                readable = "RESULT_DOWNLOAD_START";
                break;
            case 203:
                readable = "RESULT_FILE_START";
                break;
            default:
                // Codes not listed above fall back to their decimal text, for example 99 gives
                // "99" and -1 gives "-1", so a log line stays readable.
                readable = "" + result;
        }
        return readable;
    }
}

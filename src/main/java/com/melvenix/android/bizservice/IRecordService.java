/*
 * Declares the callback through which recording errors and finished recordings are reported, and
 * the three categories of recording error.
 */
package com.melvenix.android.bizservice;

public interface IRecordService {
    public interface RecordCallback extends CallbackDispatcher.Listener {
        void onError(ErrorType errorType, String errorMsg, boolean isFinish);

        void onRecordStop(String localPath, long recordLength, String suffix, long fileSize, boolean isFinish,
                          int maxDuration);
    }

    public enum ErrorType {
        PERMISSION_ERROR, RECORD_ERROR, OTHER_ERROR;
    }
}

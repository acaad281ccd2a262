package com.melvenix.android.recordediter;

/**
 * What RecordEditDialog tells its owner: the saved AMR file, or why nothing was saved.
 */
public interface RecordCallback {
    /** The recording was saved as localId (a file path) of len ms in format (e.g. "amr"), size bytes. */
    void onRecordComplete(String localId, long len, String format, long size);

    /** Nothing was saved: the user cancelled or the recording failed. */
    void onRecordFailed(String errMsg);
}

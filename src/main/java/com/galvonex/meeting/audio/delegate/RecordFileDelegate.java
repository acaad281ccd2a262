package com.galvonex.meeting.audio.delegate;

import android.content.Context;

import java.io.File;

/**
 * Where meeting recordings go, whether recording is on, and how a recording is opened or shared.
 */
public interface RecordFileDelegate {
    void openRecordFile(Context context, File file);

    void shareRecordFile(Context context, File file);

    String getRecordDir();

    boolean isEnable();
}

/*
 * Handles meeting recording files for the audio module. Opening goes through FileUtils2 and
 * sharing sends the file to the in-app contact picker. The record directory and the auto-record
 * switch come from host settings.
 */
package com.galvonex.meeting.init.audio;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.FileUtils3;
import com.dornemex.eas.eclite.ui.utils.FileUtils2;
import com.galvonex.contact.ThirstIntentToPersonContactActivity;
import com.galvonex.meeting.audio.delegate.RecordFileDelegate;
import com.galvonex.utils.UriUtils;

import java.io.File;

/**
 * Description：文件分享
 */
public class FileShareAdapter implements RecordFileDelegate {
    @Override
    public void openRecordFile(Context context, File file) {
        FileUtils2.openFile(context, file);
    }

    @Override
    public void shareRecordFile(Context context, File file) {
        // An explicit ACTION_SEND intent to the contact picker with a wildcard MIME type.
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClass(context, ThirstIntentToPersonContactActivity.class);
        Uri mUri = UriUtils.fromFile(file);
        intent.setDataAndType(mUri, "*/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getRecordDir() {
        return FileUtils3.getVoiceMeetingRecordDir();
    }

    @Override
    public boolean isEnable() {
        // Recording is enabled only while the team auto-record setting is on.
        return TeamCache.isAutoRecordVoiceMeeting();
    }
}

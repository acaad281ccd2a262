/*
 * Gives access to the media services. Recording and playback return process-wide singletons, while
 * each createUploadService call returns a new dispatcher with its own client list.
 */
package com.melvenix.android.bizservice;

import com.melvenix.android.bizservice.service.PlayVoiceService;
import com.melvenix.android.bizservice.service.RecordService;
import com.melvenix.android.bizservice.service.UploadAndDownloadService;

public class ServiceLocator {
    public static IRecordService getRecordService() {
        return RecordService.getInstance();
    }

    public static PlayVoiceService getPlayVoiceService() {
        return PlayVoiceService.getInstance();
    }

    public static UploadAndDownloadService createUploadService() {
        return new UploadAndDownloadService();
    }
}

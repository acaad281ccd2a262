package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * downloadVoice: downloads an uploaded recording ({serverId}); answers {localId}, as downloadImage does.
 */
public class DownloadVoiceOperation extends DownloadFileWithProgressOperation {

    public DownloadVoiceOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}

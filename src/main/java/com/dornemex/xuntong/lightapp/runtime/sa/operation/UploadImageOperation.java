package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * uploadImage: uploads a local image ({localId}) as uploadVoice uploads files; answers {serverId, localId}.
 */
public class UploadImageOperation extends UploadFileOperation {
    public UploadImageOperation(Activity activity, Object... args) {
        super(activity, args);
    }
}

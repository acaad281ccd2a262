package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * selectLocalFile: lets the user pick a file on the device; answers {localId, name, size}, as selectFile does.
 */
public class SelectLocalFileOperation extends SelectFileOperation {

    public SelectLocalFileOperation(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    protected int requestCode() {
        return RequestCodes.SELECT_LOCAL_FILE;
    }
}

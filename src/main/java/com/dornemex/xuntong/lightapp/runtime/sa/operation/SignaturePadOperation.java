package com.dornemex.xuntong.lightapp.runtime.sa.operation;

import android.app.Activity;

/**
 * signaturePad: the handwriting screen that iAppRevision opens (SignOperation).
 */
public class SignaturePadOperation extends SignOperation {
    public SignaturePadOperation(Activity activity, Object... args) {
        super(activity);
    }
}

package com.galvonex.permission;

import android.Manifest;

/**
 * Permission groups that screens request together.
 */
public final class ActivityRequestCodes {
    /** Reading and writing shared storage. */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ActivityRequestCodes() {
    }
}

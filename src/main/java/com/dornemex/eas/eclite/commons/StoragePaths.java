package com.dornemex.eas.eclite.commons;

/**
 * Folders for recordings (see CommonConstants).
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static final String recordDir = CommonConstants.recordDir;
}

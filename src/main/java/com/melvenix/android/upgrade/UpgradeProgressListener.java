package com.melvenix.android.upgrade;

/**
 * Told how the download of a new version goes: a message for the button and the percent done.
 */
public interface UpgradeProgressListener {
    void onProgress(String message, int progress);
}

/*
 * Receives current and maximum counts and reports progress as a float.
 */
package ru.truba.touchgallery.util;

public interface ProgressCallback{
    void onProgress(long cur, long max);

    float getProgress();
}

/*
 * Receives progress for a download URL as current and maximum counts.
 */
package ru.truba.touchgallery.util;

import okhttp3.HttpUrl;

public interface DownloadListener2 {
    void onDownloadProgress(HttpUrl url, long cur, long max);
}

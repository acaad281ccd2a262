/*
 * Lazily creates and holds one process-wide DownloadDispatcher. getInstance uses double-checked
 * locking. The volatile instance field lets the unsynchronized first check see a fully built
 * holder. The synchronized second check stops two threads from both running the constructor, which
 * sets the engine's provider and then creates the downloader.
 */
package com.galvonex.download;

import com.downloader.request.DownloadDispatcher;
import com.downloader.library.api.DownloadEngine;
import com.galvonex.bridge.FalseFlagProvider;

public class SdkHolder {
    private DownloadDispatcher downloader = null;
    private static volatile SdkHolder instance;

    private SdkHolder() {
        if (this.downloader == null) {
            DownloadEngine.setProvider(new FalseFlagProvider());
            this.downloader = DownloadEngine.createDownloader();
        }
    }

    public DownloadDispatcher getSdk() {
        return this.downloader;
    }

    public static SdkHolder getInstance() {
        if (instance == null) {
            synchronized (SdkHolder.class) {
                if (instance == null) {
                    instance = new SdkHolder();
                }
            }
        }
        return instance;
    }
}

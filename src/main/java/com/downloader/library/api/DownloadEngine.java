/*
 * Keeps one network status provider for the whole process and creates download dispatchers that
 * are already running when handed back.
 */
package com.downloader.library.api;

import com.downloader.request.DownloadDispatcher;
import com.lorvitor.base.util.TimingLog;

public class DownloadEngine {
    public static NetworkStatusProvider provider;

    public static void setProvider(NetworkStatusProvider networkStatusProvider) {
        provider = networkStatusProvider;
        // A null provider is stored but leaves TimingLog.verbose as it was.
        if (provider != null) {
            TimingLog.verbose = provider.isNetworkAvailable();
        }
    }

    public static DownloadDispatcher createDownloader() {
        DownloadDispatcher requestor = new DownloadDispatcher();
        // start() runs before the dispatcher is returned, so callers can enqueue work on it at
        // once.
        requestor.start();
        return requestor;
    }
}

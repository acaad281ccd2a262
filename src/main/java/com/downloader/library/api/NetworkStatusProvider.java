/*
 * Answers whether the network is up; DownloadEngine copies the answer into TimingLog.verbose.
 */
package com.downloader.library.api;

public interface NetworkStatusProvider {
    boolean isNetworkAvailable();
}

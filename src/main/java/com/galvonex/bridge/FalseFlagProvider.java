/*
 * Answers every network-availability query with false, whatever the device's actual connection
 * state.
 */
package com.galvonex.bridge;

import com.downloader.library.api.NetworkStatusProvider;

public class FalseFlagProvider implements NetworkStatusProvider {
    @Override
    public boolean isNetworkAvailable() {
        return false;
    }
}

package com.galvonex.hpplay.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** Connection to a screen: connecting, connected, lost, or failed (and why). */
public interface OnConnectListener {
    enum Error {
        CONNECT, PIN
    }

    void onConnecting();

    void onConnected(LelinkServiceInfo info);

    void onDisconnected(LelinkServiceInfo info);

    void onConnectError(Error error, String message);
}

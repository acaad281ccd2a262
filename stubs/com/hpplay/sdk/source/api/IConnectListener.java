/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {
    int CONNECT_ERROR_FAILED = 212010;

    void onConnect(LelinkServiceInfo serviceInfo, int extra);

    void onDisconnect(LelinkServiceInfo serviceInfo, int what, int extra);
}

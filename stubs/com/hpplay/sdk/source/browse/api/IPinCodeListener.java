/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.browse.api;

public interface IPinCodeListener {
    void onParceResult(int resultCode, LelinkServiceInfo info);
}

/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;
    private String ip;
    private String types;

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getTypes() {
        return types;
    }
}

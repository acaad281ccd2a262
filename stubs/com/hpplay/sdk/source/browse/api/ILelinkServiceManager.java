/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setDebug(boolean debug);

    void setLelinkSetting(LelinkSetting setting);

    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();

    void addPinCodeServiceInfo(String pinCode, IPinCodeListener listener);
}

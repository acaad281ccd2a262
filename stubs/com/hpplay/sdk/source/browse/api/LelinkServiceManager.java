/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.browse.api;

import android.content.Context;

import java.util.ArrayList;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static LelinkServiceManager instance;
    private IBrowseListener browseListener;

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new LelinkServiceManager();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void setLelinkSetting(LelinkSetting setting) {
    }

    public void setOnBrowseListener(IBrowseListener listener) {
        this.browseListener = listener;
    }

    /** A browse finds no receiver: it reports an empty list. */
    public void browse(int type) {
        if (browseListener != null) {
            browseListener.onBrowse(IBrowseListener.BROWSE_SUCCESS, new ArrayList<LelinkServiceInfo>());
        }
    }

    public void stopBrowse() {
    }

    /** No receiver answers to a pin code. */
    public void addPinCodeServiceInfo(String pinCode, IPinCodeListener listener) {
        listener.onParceResult(0, null);
    }
}

/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

public class LelinkPlayer {
    private IConnectListener connectListener;
    private ILelinkPlayerListener playerListener;
    private LelinkPlayerInfo dataSource;

    public LelinkPlayer(Context context) {
    }

    public void setConnectListener(IConnectListener listener) {
        this.connectListener = listener;
    }

    public void setPlayerListener(ILelinkPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setDataSource(LelinkPlayerInfo info) {
        this.dataSource = info;
    }

    /** No receiver can be reached, so every connect ends in a failed disconnect. */
    public boolean connect(LelinkServiceInfo info) {
        if (connectListener != null) {
            connectListener.onDisconnect(info, IConnectListener.CONNECT_ERROR_FAILED, 0);
        }
        return false;
    }

    public boolean disConnect(LelinkServiceInfo info) {
        return false;
    }

    /** Nothing is connected, so mirroring cannot start. */
    public void start() {
        if (playerListener != null) {
            playerListener.onError(ILelinkPlayerListener.PUSH_ERROR_INIT, 0);
        }
    }

    public void stop() {
    }

    public List<LelinkServiceInfo> getConnectLelinkServiceInfos() {
        return new ArrayList<>();
    }
}

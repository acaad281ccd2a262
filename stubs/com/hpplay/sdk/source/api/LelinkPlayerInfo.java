/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.api;

import android.app.Activity;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    private int type;
    private Activity activity;
    private LelinkServiceInfo lelinkServiceInfo;
    private boolean mirrorAudioEnable;
    private int resolutionLevel;
    private int bitRateLevel;

    public void setType(int type) {
        this.type = type;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo info) {
        this.lelinkServiceInfo = info;
    }

    public void setMirrorAudioEnable(boolean enable) {
        this.mirrorAudioEnable = enable;
    }

    public void setResolutionLevel(int level) {
        this.resolutionLevel = level;
    }

    public void setBitRateLevel(int level) {
        this.bitRateLevel = level;
    }
}

/* Stand-in for the Hpplay Lelink screen-mirroring SDK (proprietary, needs a Lelink receiver on the network; cannot be had here): browsing finds no receiver and connecting fails. */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    int PUSH_ERROR_INIT = 210000;

    void onLoading();

    void onStart();

    void onPause();

    void onCompletion();

    void onStop();

    void onSeekComplete(int position);

    void onInfo(int what, int extra);

    void onError(int what, int extra);

    void onVolumeChanged(float percent);

    void onPositionUpdate(long duration, long position);
}

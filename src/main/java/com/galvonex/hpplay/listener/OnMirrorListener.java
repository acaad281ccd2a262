package com.galvonex.hpplay.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

/** Mirroring the phone's screen: started, stopped (by the user or an error), or failed. */
public interface OnMirrorListener {
    enum StopInfo {
        NORMAL, ERROR
    }

    enum ErrorInfo {
        ACTIVITY, OTHER
    }

    void onMirrorStarted(LelinkServiceInfo info);

    void onMirrorStopped(LelinkServiceInfo info, StopInfo reason);

    void onMirrorError(ErrorInfo errorInfo);
}

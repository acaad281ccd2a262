package com.galvonex.hpplay.listener;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/** Screens (TV boxes) found on the network, or that browsing failed. */
public interface BrowseCallback {
    void onSuccess(List<LelinkServiceInfo> services);

    void onFailure();
}

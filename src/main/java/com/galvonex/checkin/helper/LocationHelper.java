package com.galvonex.checkin.helper;

import com.melvenix.android.util.ContextUtils;
import com.galvonex.location.LocationManager2;

import java.util.HashSet;
import java.util.Set;

/**
 * A screen's handle on LocationManager2: it remembers the requesters it started so that onDestroy
 * stops what the screen left running.
 */
public class LocationHelper {

    public interface LocationCallback extends com.galvonex.location.LocationCallback {
    }

    private final Set<String> requesters = new HashSet<>();

    /**
     * @param allowCache a fix under 30 s old is answered at once
     * @param continuous keep reporting until stopLocation
     */
    public void requestLocation(String requester, int interval, boolean allowCache, boolean continuous, LocationCallback callback) {
        requesters.add(requester);
        LocationManager2.getInstance(ContextUtils.getContext()).startLocation(requester, interval, allowCache, continuous, callback);
    }

    public void stopLocation(String requester) {
        requesters.remove(requester);
        LocationManager2.getInstance(ContextUtils.getContext()).stopLocation(requester);
    }

    public void onDestroy() {
        for (String requester : new HashSet<>(requesters)) {
            stopLocation(requester);
        }
    }
}

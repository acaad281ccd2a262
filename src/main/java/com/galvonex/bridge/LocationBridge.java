/*
 * Connects the location module to the host app: the location type comes from stored preferences,
 * and timing and error reports are passed unchanged to the event tracker.
 */
package com.galvonex.bridge;

import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.util.EventTracker;
import com.galvonex.location.LocationDelegate;

public class LocationBridge implements LocationDelegate {
    @Override
    public int getLocationType() {
        return AppPrefs.getUseLocationType();
    }

    @Override
    public void reportLocationTime(int beginTime, int durationTime) {
        EventTracker.trackLocationTime(beginTime, durationTime);
    }

    @Override
    public void reportLocationError(int errorType) {
        EventTracker.trackLocationError(errorType);
    }
}

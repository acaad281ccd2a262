package com.galvonex.stats;

import com.melvenix.android.util.EventTracker;

/**
 * Counts how often an ad is shown and clicked, per place (splash "index", "appcenter").
 */
public final class AdStatsReporter {

    static final String EVENT_SHOW = "ad_show";
    static final String EVENT_CLICK = "ad_click";

    private AdStatsReporter() {
    }

    public static void reportShow(String adKey, String location) {
        EventTracker.traceEvent(EVENT_SHOW + "_" + location, adKey);
    }

    public static void reportClick(String adKey, String location) {
        EventTracker.traceEvent(EVENT_CLICK + "_" + location, adKey);
    }
}

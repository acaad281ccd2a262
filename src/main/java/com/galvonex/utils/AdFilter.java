package com.galvonex.utils;

import com.dornemex.eas.eclite.model.CommonAd;

/**
 * Which ads may be shown: an ad needs a key and a picture, and is shown only inside its time
 * window (startTime..endTime in ms; 0 means open).
 */
public final class AdFilter {

    private AdFilter() {
    }

    /** Inside the ad's time window now. */
    public static boolean isAdAvailable(CommonAd ad) {
        if (ad == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        return (ad.startTime <= 0 || now >= ad.startTime) && (ad.endTime <= 0 || now <= ad.endTime);
    }

    /** Has a key and a picture and is inside its time window. */
    public static boolean isValid(CommonAd ad) {
        return ad != null && ad.key != null && !ad.key.isEmpty()
                && ad.pictureUrl != null && !ad.pictureUrl.isEmpty() && isAdAvailable(ad);
    }
}

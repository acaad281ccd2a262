package com.melvenix.android.util;

/**
 * Drops the lists the app keeps in memory while home is open (the ads per location and the object
 * handed between screens), so a new home or a new account starts from what is stored.
 */
public final class ListCacheHelper {

    private ListCacheHelper() {
    }

    public static void clearCachedLists() {
        AdsCache.clearCache();
        ObjectHolder.getInstance().clear();
    }
}

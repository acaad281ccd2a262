package com.dornemex.eas.eclite.ui.utils;

/**
 * Whether background loaders may still write to the cache (off while signing out). The same
 * switch as AppState.cacheEnabled.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static volatile boolean syncEnabled = true;
}

package com.dornemex.eas.eclite.ui.utils;

/**
 * Whether background work may still write to the caches; set false while signing out so that
 * running syncs stop writing.
 */
public final class AppState {

    public static volatile boolean cacheEnabled = true;

    private AppState() {
    }
}

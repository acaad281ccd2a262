package com.galvonex.im.chat.event;

/**
 * The chat's app list changed; changed tells whether it needs reloading.
 */
public class AppListChangedEvent {
    private final boolean changed;

    public AppListChangedEvent(boolean changed) {
        this.changed = changed;
    }
}

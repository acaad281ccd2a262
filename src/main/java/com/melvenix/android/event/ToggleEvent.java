/*
 * Event whose enabled flag stays false, since nothing here assigns it.
 */
package com.melvenix.android.event;

public class ToggleEvent {
    private boolean enabled;

    public ToggleEvent() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}

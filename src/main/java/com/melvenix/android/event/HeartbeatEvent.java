/*
 * Declares no fields; only an empty constructor exists.
 */
package com.melvenix.android.event;

public class HeartbeatEvent {

    public HeartbeatEvent() {
    }
}

/*
 * Event whose type is always BLUETOOTH_CHANGE, the only constant of its nested EventType enum.
 */
package com.melvenix.android.event;

public class BluetoothEvent {
    private EventType eventType;

    public BluetoothEvent() {
        eventType = EventType.BLUETOOTH_CHANGE;
    }

    public EventType getEventType() {
        return eventType;
    }

    public enum EventType {
        BLUETOOTH_CHANGE
    }
}

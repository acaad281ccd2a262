/*
 * Immutable event holding one int notification type, read through getNotifyType.
 */
package com.galvonex.checkin.event;

public class NotifyEvent {
    private int notifyType;

    public NotifyEvent(int notifyType) {
        this.notifyType = notifyType;
    }

    public int getNotifyType() {
        return notifyType;
    }
}

/*
 * Event carrying a single boolean flag in a public mutable field.
 */
package com.galvonex.checkin.event;

public class RemindFlagEvent {
    public boolean flag;

    public RemindFlagEvent(boolean flag) {
        this.flag = flag;
    }
}

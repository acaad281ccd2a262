/*
 * Event carrying one CheckinSignData and an int type code whose values are agreed between the code
 * that posts the event and the code that receives it.
 */
package com.galvonex.checkin.event;

import com.galvonex.checkin.data.database.CheckinSignData;

public class CheckinSignEvent {
    public CheckinSignData signData;
    public int type;

    public CheckinSignEvent(CheckinSignData signData, int type) {
        this.signData = signData;
        this.type = type;
    }
}

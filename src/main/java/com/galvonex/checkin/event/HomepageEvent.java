/*
 * Event carrying a HomepageModel to whatever code receives it.
 */
package com.galvonex.checkin.event;

import com.galvonex.checkin.homepage.HomepageModel;

public class HomepageEvent {
    public HomepageModel homepage;

    public HomepageEvent(HomepageModel homepage) {
        this.homepage = homepage;
    }
}

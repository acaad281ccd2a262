/*
 * Click record built from a ButtonClick, holding its id, event type and event data as strings. The
 * private constructor means that, in the shown code, instances come only from getServerClick. The
 * setters still allow each value to be changed afterwards.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

public class ServerClick implements IProguardKeeper {
    private String eventData;
    private String eventType;
    private String id;

    private ServerClick(String id, String eventType, String eventData) {
        this.id = id;
        this.eventType = eventType;
        this.eventData = eventData;
    }

    /**
     * Copies the three values from buttonClick at call time, so later changes to buttonClick are
     * not reflected here. A null argument throws NullPointerException.
     */
    public static ServerClick getServerClick(ButtonClick buttonClick) {
        return new ServerClick(buttonClick.getId(), buttonClick.getEventType(), buttonClick.getEventData());
    }

    public String getEventData() {
        return this.eventData;
    }

    public String getEventType() {
        return this.eventType;
    }

    public String getId() {
        return this.id;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setId(String id) {
        this.id = id;
    }
}

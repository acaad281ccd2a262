/*
 * Describes a button click as an event type and event data, plus an optional id, a scroll flag and
 * a loading flag.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

public class ButtonClick implements IProguardKeeper {

    private String eventType;
    private String eventData;

    private String id;
    /**
     * Primitive flags default to false until set.
     */
    private boolean needScroll;

    private boolean showLoading;

    /**
     * Factory for a jump click that sets only the type, the data and the scroll flag, leaving id
     * null and showLoading false. Callers that need those must set them afterwards.
     */
    public static ButtonClick generateAssistantJumpClick(String eventType, String data, boolean needScroll) {
        ButtonClick buttonClick = new ButtonClick();
        buttonClick.eventData = data;
        buttonClick.eventType = eventType;
        buttonClick.needScroll = needScroll;
        return buttonClick;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventData() {
        return eventData;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    public boolean isNeedScroll() {
        return needScroll;
    }
}

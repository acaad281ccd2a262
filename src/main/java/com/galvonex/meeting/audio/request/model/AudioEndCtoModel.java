package com.galvonex.meeting.audio.request.model;

/**
 * Reply to ending or leaving a voice meeting: the minutes ("short hand") link, when there is one.
 */
public class AudioEndCtoModel {
    private String shortHandUrl;
    private String shortHandAppId;
    private String shortHandTitle;

    public String getShortHandUrl() {
        return shortHandUrl;
    }

    public String getShortHandAppId() {
        return shortHandAppId;
    }

    public String getShortHandTitle() {
        return shortHandTitle;
    }
}

package com.galvonex.meeting.audio.request.model;

import java.util.List;

/**
 * Reply to a voice-meeting heartbeat: the meeting's state (0 ended) and who is in it.
 */
public class AudioHeartCtoModel {
    private int status;
    private List<String> joinedIds;

    public int getStatus() {
        return status;
    }

    public List<String> getJoinedIds() {
        return joinedIds;
    }
}

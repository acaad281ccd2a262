package com.galvonex.meeting.common.session;

import com.galvonex.meeting.common.manager.MeetingCenter;

/** A meeting session of one room; closing it also takes it off the meeting center. */
public abstract class AbsMeetingSession implements IMeetingSession {
    private final String roomId;

    public AbsMeetingSession(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void close(FinishCallback callback) {
        MeetingCenter.getInstance().remove(this);
    }
}

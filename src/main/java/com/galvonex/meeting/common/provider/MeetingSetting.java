package com.galvonex.meeting.common.provider;

/** Turns the meeting feature's setting on or off in the host. */
public interface MeetingSetting {
    void setEnabled(boolean enabled);
}

package com.galvonex.meeting.common.flow;

/**
 * What a meeting screen tells its presenter: the meeting turned from a call into a meeting (or
 * ended), the top button was pressed, back was pressed.
 */
public interface MeetingFlowListener {
    void onMeetingTypeChanged();

    void onTopButtonClicked();

    void onBackPressed();
}

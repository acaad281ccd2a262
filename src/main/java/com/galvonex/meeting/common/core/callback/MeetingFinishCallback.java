package com.galvonex.meeting.common.core.callback;

/** Told when a meeting has been left or ended. */
public interface MeetingFinishCallback {
    void onFinish();
}

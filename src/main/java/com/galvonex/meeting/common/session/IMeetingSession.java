package com.galvonex.meeting.common.session;

import android.app.Activity;

import com.galvonex.meeting.common.core.callback.MeetingFinishCallback;

/** The meeting the user is in: its room, whether they started it, and how to go back or leave. */
public interface IMeetingSession {
    interface FinishCallback extends MeetingFinishCallback {
    }

    String getRoomId();

    boolean isCreator();

    void backToMeeting(Activity activity);

    void close(FinishCallback callback);
}

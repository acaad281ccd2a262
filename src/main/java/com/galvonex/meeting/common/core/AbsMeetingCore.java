package com.galvonex.meeting.common.core;

import android.app.Activity;

import com.galvonex.meeting.common.core.callback.MeetingFinishCallback;
import com.galvonex.meeting.common.manager.MeetingCenter;
import com.galvonex.meeting.common.session.AbsMeetingSession;

/**
 * A meeting session that goes on with its screen closed (minimised): going back is onMinimize's
 * job, ending it is finish's, which also takes it off the meeting center.
 */
public abstract class AbsMeetingCore extends AbsMeetingSession {

    public AbsMeetingCore(String roomId) {
        super(roomId);
    }

    /** Back from the minimised state to the meeting. */
    public abstract void onMinimize(Activity activity);

    public void finish(MeetingFinishCallback callback) {
        MeetingCenter.getInstance().remove(this);
    }

    @Override
    public void backToMeeting(Activity activity) {
        onMinimize(activity);
    }

    @Override
    public void close(FinishCallback callback) {
        finish(callback);
    }
}

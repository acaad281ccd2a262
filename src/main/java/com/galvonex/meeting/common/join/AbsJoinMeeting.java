package com.galvonex.meeting.common.join;

import android.app.Activity;

/**
 * A join that may close the screen it was started from once the meeting screen is open.
 */
public abstract class AbsJoinMeeting extends AbsJoinMeetingImpl {
    private final boolean needFinish;

    public AbsJoinMeeting() {
        this(false);
    }

    public AbsJoinMeeting(boolean needFinish) {
        this.needFinish = needFinish;
    }

    public FromType getJoinSource() {
        return getSource();
    }

    protected void finishActivity(Activity activity) {
        if (needFinish && activity != null) {
            activity.finish();
        }
    }
}

package com.galvonex.meeting.common.manager;

import com.galvonex.meeting.common.session.IMeetingSession;

/**
 * The one meeting the user is in now (any kind), for the app-wide meeting bar and for logout.
 */
public class MeetingCenter {
    private static final MeetingCenter INSTANCE = new MeetingCenter();

    private IMeetingSession meeting;

    public static MeetingCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void setMeeting(IMeetingSession session) {
        meeting = session;
    }

    public void register(IMeetingSession session) {
        setMeeting(session);
    }

    public synchronized IMeetingSession getMeeting() {
        return meeting;
    }

    /** Forgets the session if it is the current one. */
    public synchronized void remove(IMeetingSession session) {
        if (meeting == session) {
            meeting = null;
        }
    }

    /** The meeting ended elsewhere: forget it. */
    public synchronized void clear() {
        meeting = null;
    }

    public void reset() {
        clear();
    }

    /** Leaves the current meeting (logout) and forgets it. */
    public void destroy() {
        IMeetingSession current;
        synchronized (this) {
            current = meeting;
            meeting = null;
        }
        if (current != null) {
            current.close(new IMeetingSession.FinishCallback() {
                @Override
                public void onFinish() {
                }
            });
        }
    }
}

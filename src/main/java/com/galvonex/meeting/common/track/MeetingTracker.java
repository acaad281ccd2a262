package com.galvonex.meeting.common.track;

import com.melvenix.android.util.EventTracker;

/**
 * Counts what users do in meetings; the role (creator, guest, joiner) goes with each event as its
 * label. track, trace and trackEvent are the same thing.
 */
public class MeetingTracker {
    static final String ROLE_CREATOR = "creator";
    static final String ROLE_GUEST = "guest";
    static final String ROLE_JOIN = "join";

    private static final MeetingTracker PLAIN = new MeetingTracker(null);

    private final String role;

    private MeetingTracker(String role) {
        this.role = role;
    }

    public static MeetingTracker getInstance() {
        return PLAIN;
    }

    public static MeetingTracker of(boolean isCreator) {
        return isCreator ? forCreator() : forGuest();
    }

    public static MeetingTracker forRole(boolean isCreator) {
        return of(isCreator);
    }

    public static MeetingTracker forCreate() {
        return forCreator();
    }

    public static MeetingTracker forCreator() {
        return new MeetingTracker(ROLE_CREATOR);
    }

    public static MeetingTracker forGuest() {
        return new MeetingTracker(ROLE_GUEST);
    }

    public static MeetingTracker forJoin() {
        return new MeetingTracker(ROLE_JOIN);
    }

    public static MeetingTracker getJoinTracker() {
        return forJoin();
    }

    public String getRole() {
        return role;
    }

    public void track(String event) {
        if (role == null) {
            EventTracker.trackEvent(event);
        } else {
            EventTracker.traceEvent(event, role);
        }
    }

    public void trace(String event) {
        track(event);
    }

    public void trackEvent(String event) {
        track(event);
    }
}

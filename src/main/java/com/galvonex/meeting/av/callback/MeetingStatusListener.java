package com.galvonex.meeting.av.callback;

/**
 * What the room heartbeat reports: each tick (with AvMainHelper's state bits), and changes of the
 * meeting (people changed, must rejoin, still going, ended).
 */
public interface MeetingStatusListener {
    void onHeartBeatTick(int state);

    void onRejoin();

    void onUserChanged();

    void onOngoing();

    void onEnd();
}

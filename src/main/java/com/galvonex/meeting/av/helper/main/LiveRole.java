package com.galvonex.meeting.av.helper.main;

/**
 * How one is in an audio/video room: a guest who only watches, a guest connected with video, or
 * the presenter (master).
 */
public enum LiveRole {
    GUEST, LIVE_GUEST, LIVE_MASTER
}

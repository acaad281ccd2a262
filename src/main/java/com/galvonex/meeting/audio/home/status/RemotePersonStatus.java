package com.galvonex.meeting.audio.home.status;

/**
 * What a member of a voice meeting is doing, as the meeting reports it.
 */
public enum RemotePersonStatus {
    STATUS_UNKNOW,
    STATUS_SPEAK,
    STATUS_MUTE,
    STATUS_HANDUP,
    STATUS_OFFLINE
}

package com.galvonex.meeting.common.model;

/**
 * The side of a minimised AV meeting that the meeting manager asks: the user's role in the room
 * and where the meeting screen was (given back when the screen opens again).
 */
public interface LivePerson {
    int getRole();

    String getLocation();
}

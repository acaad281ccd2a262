package com.galvonex.meeting.live.busi.ing.bean;

import com.galvonex.meeting.common.bean.LivePerson;

/**
 * A person was put on the small video tile at index: either still waited for (invited or
 * accepted, their video not yet on) or already sending video.
 */
public class LivePersonEvent {
    private final int index;
    private final LivePerson person;
    private final boolean waiting;

    /** The person's video is not on yet. */
    public LivePersonEvent(int index, LivePerson person) {
        this(index, person, true);
    }

    public LivePersonEvent(int index, LivePerson person, boolean waiting) {
        this.index = index;
        this.person = person;
        this.waiting = waiting;
    }

    public int getIndex() {
        return index;
    }

    public LivePerson getPerson() {
        return person;
    }
}

package com.galvonex.todonoticenew.event;

/**
 * The handled list was swiped: 1 up, 0 down (at its top).
 */
public class TodoNoticeScrollEvent {
    public final int direction;

    public TodoNoticeScrollEvent(int direction) {
        this.direction = direction;
    }
}

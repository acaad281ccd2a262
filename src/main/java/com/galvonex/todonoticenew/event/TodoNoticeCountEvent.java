package com.galvonex.todonoticenew.event;

/**
 * A to-do list of a category became empty or not.
 */
public class TodoNoticeCountEvent {
    public final String category;
    public final boolean isEmpty;

    public TodoNoticeCountEvent(String category, boolean isEmpty) {
        this.category = category;
        this.isEmpty = isEmpty;
    }
}

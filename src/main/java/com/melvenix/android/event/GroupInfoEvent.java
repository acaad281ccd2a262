/*
 * Event carrying a user id, title, summary, numeric category and pinned flag, all set once in the
 * constructor and held privately with no getters.
 */
package com.melvenix.android.event;

public class GroupInfoEvent {
    private String userId;
    private String title;
    private String summary;
    private int category;
    private boolean pinned;

    public GroupInfoEvent(String userId, String title, String summary, int category, boolean pinned) {
        this.userId = userId;
        this.title = title;
        this.summary = summary;
        this.category = category;
        this.pinned = pinned;
    }
}

package com.galvonex.publicaccounts;

/** Whether a public account has unread messages (posted sticky for its info screen). */
public class PublicAccountUnreadEvent {
    public final boolean hasUnread;

    public PublicAccountUnreadEvent(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }
}

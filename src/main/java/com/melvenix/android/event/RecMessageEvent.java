/*
 * Event wrapping one received message item, fixed at construction and returned by getMessageItem;
 * a null item is stored as given.
 */
package com.melvenix.android.event;

import com.dornemex.eas.eclite.model.RecMessageItem;

public class RecMessageEvent {

    private RecMessageItem messageItem;

    public RecMessageEvent(RecMessageItem messageItem) {
        this.messageItem = messageItem;
    }

    public RecMessageItem getMessageItem() {
        return messageItem;
    }
}

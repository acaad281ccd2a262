package com.galvonex.im.chat.adapter;

import com.dornemex.eas.eclite.model.RecMessageItem;

/**
 * Callbacks of the chat list.
 */
public class MessageCallbacks {

    /** Told when a text (2) or red packet (13) message is bound, e.g. to mark it seen. */
    public interface MessageItemListener {
        void onBindMessage(RecMessageItem item);
    }
}

package com.galvonex.im.chat.event;

/**
 * A line of the chat's load log (e.g. how many messages a pull returned), posted on the event bus.
 */
public class ChatLogEvent {
    private final String message;

    public ChatLogEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

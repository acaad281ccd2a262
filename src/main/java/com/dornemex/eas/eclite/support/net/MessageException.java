package com.dornemex.eas.eclite.support.net;

/**
 * Thrown while decoding a reply that is flagged as failed or is not valid JSON.
 */
public class MessageException extends Exception {

    public MessageException(String message) {
        super(message);
    }
}

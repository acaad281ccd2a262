package com.galvonex.networksdk.exception;

/**
 * The response body could not be turned into the request's result type.
 */
public class ParseException extends NetworkException {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(Throwable cause) {
        super(cause);
    }
}

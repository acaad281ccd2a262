package com.galvonex.networksdk.exception;

/**
 * The request timed out.
 */
public class TimeoutException extends NetworkException {

    public TimeoutException(Throwable cause) {
        super(cause);
    }
}

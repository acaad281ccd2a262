package com.galvonex.networksdk.exception;

/**
 * The host could not be reached or resolved.
 */
public class ConnectionException extends NetworkException {

    public ConnectionException(Throwable cause) {
        super(cause);
    }
}

package com.galvonex.networksdk.exception;

/**
 * Any failure of a request: transport, server or parsing. Carries an error code and a message for
 * the user.
 */
public class NetworkException extends Exception {

    private int errorCode;
    private String errorMessage;

    public NetworkException() {
        super();
    }

    public NetworkException(String message) {
        super(message);
        this.errorMessage = message;
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }

    public NetworkException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        this.errorMessage = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The message given, else the cause's message. */
    public String getErrorMessage() {
        if (errorMessage != null) {
            return errorMessage;
        }
        if (getCause() != null && getCause().getMessage() != null) {
            return getCause().getMessage();
        }
        return getMessage();
    }
}

package com.melvenix.android.network.exception;

/**
 * Failure of a background task or an older-style request: a message, an optional cause and a
 * status code (-1 when none).
 */
public class AbsException extends Exception {

    private static final long serialVersionUID = 1L;

    private int statusCode = -1;

    public AbsException() {
        super();
    }

    public AbsException(String msg) {
        super(msg);
    }

    public AbsException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public AbsException(Throwable cause) {
        super(cause);
    }

    public AbsException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public AbsException(String msg, Throwable cause, int statusCode) {
        super(msg, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public String getMsg() {
        return getMessage();
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

package com.galvonex.networksdk.exception;

/**
 * The server answered with success=false; holds its errorCode, message and data.
 */
public class ServerException extends NetworkException {

    private String errorData;

    public ServerException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public ServerException(int errorCode, String errorMessage, String errorData) {
        super(errorCode, errorMessage);
        this.errorData = errorData;
    }

    /** The failed answer's data (JSON text; "" when it had none). */
    public String getErrorData() {
        return errorData;
    }
}

package com.pelrofen.sdk;

/**
 * SDK 请求错误：错误码与原因
 */
public class BaseException extends Exception {
    private final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

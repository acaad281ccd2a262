package com.pelrofen.sdk;

/**
 * 发送请求体失败
 */
public class PostException extends BaseException {
    public PostException(int code, Throwable cause) {
        super(code, cause);
    }
}

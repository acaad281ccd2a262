package com.galvonex.networksdk.exception;

/**
 * The server's certificate was refused (code 1010, expired 1011).
 */
public class CertificateException extends NetworkException {

    public CertificateException(Throwable cause) {
        super(cause);
    }
}

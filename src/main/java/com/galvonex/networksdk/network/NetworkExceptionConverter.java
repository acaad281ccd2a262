/*
 * Maps a low-level exception caught during a request onto the SDK's own NetworkException family,
 * so callers can branch on the kind of failure. The exception is held from construction and tested
 * by toNetworkException in a fixed order: unknown-host and refused connections first, then socket
 * timeouts, then certificate problems, with anything else wrapped as a plain NetworkException.
 */
package com.galvonex.networksdk.network;

import com.galvonex.networksdk.exception.ConnectionException;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.TimeoutException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;

class NetworkExceptionConverter {

    private Exception mException;

    public NetworkExceptionConverter(Exception exception) {
        this.mException = exception;
    }

    /**
     * 将请求异常转换为自定义错误信息
     */
    public com.galvonex.networksdk.exception.NetworkException toNetworkException() {
        if (mException instanceof UnknownHostException || mException instanceof ConnectException) {
            return new ConnectionException(this.mException);
        } else if (mException instanceof SocketTimeoutException) {
            return new TimeoutException(this.mException);
        } else if (mException instanceof CertificateException) {
            com.galvonex.networksdk.exception.CertificateException exception = new com.galvonex.networksdk.exception.CertificateException(this.mException);
            // CertificateExpiredException is a subclass of CertificateException, so the expired
            // case has to be tested inside this branch; expired certificates get code 1011 and
            // every other certificate failure gets 1010.
            if (mException instanceof CertificateExpiredException) {
                exception.setErrorCode(1011);
            } else {
                exception.setErrorCode(1010);
            }
            return exception;
        } else {
            return new com.galvonex.networksdk.exception.NetworkException(this.mException);
        }
    }
}

package com.dornemex.eas.eclite.support.net;

/**
 * A filled reply: the envelope's success flag, error text and code (BaseJsonResponse implements it).
 */
public interface Response {

    boolean isOk();

    boolean isSuccess();

    String getError();

    int getErrorCode();
}

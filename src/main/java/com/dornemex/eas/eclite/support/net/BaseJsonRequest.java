package com.dornemex.eas.eclite.support.net;

/**
 * A request whose route is set in initUrl(), which the constructor calls.
 */
public abstract class BaseJsonRequest extends NetRequest {

    public BaseJsonRequest() {
        initUrl();
    }

    public abstract void initUrl();

    @Override
    public KeyValue[] getParams() {
        return null;
    }
}

package com.dornemex.eas.eclite.support.net;

/**
 * A request whose route is set in initRequest(), which the constructor calls.
 */
public abstract class BaseRequest extends NetRequest {

    public BaseRequest() {
        initRequest();
    }

    public abstract void initRequest();

    @Override
    public RequestParam[] getParams() {
        return null;
    }
}

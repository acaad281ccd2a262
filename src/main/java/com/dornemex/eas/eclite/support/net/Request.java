package com.dornemex.eas.eclite.support.net;

/**
 * A request whose route is set in configure(), which the constructor calls.
 */
public abstract class Request extends NetRequest {

    public Request() {
        configure();
    }

    public abstract void configure();
}

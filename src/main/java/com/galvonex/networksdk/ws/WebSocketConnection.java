/*
 * Contract for a socket connection that is opened with an event listener and later closed.
 */
package com.galvonex.networksdk.ws;

public interface WebSocketConnection {
    public void connect(WebSocketEventListener listener);
    public void close();
}

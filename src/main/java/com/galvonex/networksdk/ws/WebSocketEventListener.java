/*
 * Callbacks a WebSocketConnection forwards to; OkWebSocketConnection delivers binary frames
 * through onMessage as decoded text.
 */
package com.galvonex.networksdk.ws;

import okhttp3.Response;
import okhttp3.WebSocket;

public interface WebSocketEventListener {
    void onOpen(WebSocket webSocket, Response response);

    void onMessage(String text);

    void onClosed(int code, String reason);

    void onFailure(Throwable t, Response response);
}

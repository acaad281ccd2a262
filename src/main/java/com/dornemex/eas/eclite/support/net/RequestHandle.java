package com.dornemex.eas.eclite.support.net;

import com.galvonex.networksdk.network.NetworkManager;

/**
 * A request sent by RequestSender; cancelling it drops the reply.
 */
public class RequestHandle {

    private final int id;
    private volatile boolean cancelled;

    public RequestHandle(int id) {
        this.id = id;
    }

    public void cancel() {
        cancelled = true;
        NetworkManager.getInstance().cancel(id);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

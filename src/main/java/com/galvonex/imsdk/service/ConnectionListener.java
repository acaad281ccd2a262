/*
 * Receives connection state changes from IMServiceProxy, which passes 0 when the service binds and
 * 1 when it disconnects.
 */
package com.galvonex.imsdk.service;

public interface ConnectionListener {
    public abstract void onConnectionChanged(int state);
}

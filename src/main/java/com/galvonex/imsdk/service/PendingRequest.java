/*
 * Pairs a callback with either request properties for the sync worker or serialized response bytes
 * for the response writer; the constructor used decides which one is set, and the other stays
 * null.
 */
package com.galvonex.imsdk.service;

import android.os.Bundle;

import com.galvonex.imsdk.IRemoteCallback;

public class PendingRequest {

    private IRemoteCallback request;
    private Bundle properties;
    private byte [] bytes;

    public PendingRequest(IRemoteCallback request, Bundle properties) {
        this.request = request;
        this.properties = properties;
    }

    public PendingRequest(IRemoteCallback request, byte [] bytes) {
        this.request = request;
        this.bytes = bytes;
    }

    public byte [] getBytes() { return bytes; }

    public IRemoteCallback getRequest() { return request; }

    public Bundle getProperties() { return properties; }
}

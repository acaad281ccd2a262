package com.galvonex.domain;

import java.io.Serializable;

/**
 * A local image picked for sharing; sent as a file message.
 */
public class ShareImageBean implements Serializable {

    private final String path;

    public ShareImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}

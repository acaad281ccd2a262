package com.galvonex.im.forceTopPub;

import java.io.Serializable;

/**
 * A public account forced to the top of the chat list until its expiry time.
 */
public class ForceTopPub implements Serializable {
    public String pubId;
    public String expireTime;
}

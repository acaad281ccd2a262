package com.galvonex.imsdk.impl;

import com.galvonex.imsdk.core.GroupHost;

/**
 * Base of the IM APIs: the host they were made for, whose base URL prefixes every request path.
 */
public abstract class BaseHostApi {

    protected Object host;

    /** The host's base URL, or "" without a host (requests then carry only their path). */
    public String getHostId() {
        if (host instanceof GroupHost && ((GroupHost) host).getBaseUrl() != null) {
            return ((GroupHost) host).getBaseUrl();
        }
        return "";
    }
}

package com.galvonex.networksdk.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves host names for a connection in place of the system DNS.
 */
public interface GroupHost {
    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}

package com.galvonex.networksdk.network;

/**
 * Other name under which some callers reach NetworkManager.
 */
public final class NetManager {

    private NetManager() {
    }

    public static NetworkManager getInstance() {
        return NetworkManager.getInstance();
    }
}

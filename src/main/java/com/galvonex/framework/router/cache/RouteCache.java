package com.galvonex.framework.router.cache;

/**
 * Data handed to a route's target outside its intent (too large for it), under a key.
 */
public class RouteCache {

    public enum RouteCacheType {
        /** Kept in memory and dropped when the route has run. */
        MEMORY,
        /** Written to the app's cache directory. */
        DISK
    }

    private final String key;
    private final byte[] data;
    private final RouteCacheType type;

    public RouteCache(String key, byte[] data, RouteCacheType type) {
        this.key = key;
        this.data = data;
        this.type = type;
    }

    public String key() {
        return key;
    }

    public byte[] getData() {
        return data;
    }

    public RouteCacheType getType() {
        return type;
    }
}

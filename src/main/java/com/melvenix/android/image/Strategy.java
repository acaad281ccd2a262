package com.melvenix.android.image;

/**
 * Each constant pairs whether the source and whether the result is cached on disk.
 */
public enum Strategy {
    /**
     * support all the cache
     */
    ALL(true, true),
    /**
     * nothing will be cached
     */
    NONE(false, false),
    /**
     * only source will be cached
     */
    SOURCE(true, false);

    private final boolean cacheSource;
    private final boolean cacheResult;

    Strategy(boolean cacheSource, boolean cacheResult) {
        this.cacheSource = cacheSource;
        this.cacheResult = cacheResult;
    }

    public boolean cacheResult() {
        return cacheResult;
    }

    public boolean cacheSource() {
        return cacheSource;
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid;

import android.support.v4.util.LruCache;

import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.RequestJsData;

/**
 * Last answers of cloudoffice.request calls that allow caching, kept in memory by method, url
 * and data, so a page gets the cached answer at once and the fresh one after.
 */
public class HybridRequestCache {
    private static final HybridRequestCache INSTANCE = new HybridRequestCache();

    private final LruCache<String, String> cache = new LruCache<>(64);

    public static HybridRequestCache getInstance() {
        return INSTANCE;
    }

    public String getCache(RequestJsData data) {
        return data == null ? null : cache.get(key(data));
    }

    public void putCache(RequestJsData data, String response) {
        if (data != null && response != null) {
            cache.put(key(data), response);
        }
    }

    private static String key(RequestJsData data) {
        return data.getMethod() + " " + data.getUrl() + " " + data.getData();
    }
}

package com.dornemex.xuntong.lightapp.runtime.sa.callback;

import com.dornemex.xuntong.lightapp.runtime.sa.bean.CacheInfo;

/** Told whether the page on screen comes from the cache, or from an offline copy. */
public interface CacheStateCallback {
    void onCacheState(boolean hasFlag, CacheInfo cacheInfo);

    void onOfflineState(boolean hasFlag, CacheInfo offlineInfo);
}

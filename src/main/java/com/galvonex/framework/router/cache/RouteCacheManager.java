package com.galvonex.framework.router.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds route caches until their target reads them: memory caches in a map, disk caches as files
 * under the app's cache directory (route_cache/KEY).
 */
public final class RouteCacheManager {

    private static RouteCacheManager instance;

    private final File dir;
    private final Map<String, RouteCache> memory = new HashMap<>();

    private RouteCacheManager(Context context) {
        dir = new File(context.getCacheDir(), "route_cache");
    }

    public static synchronized RouteCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new RouteCacheManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void save(RouteCache cache) {
        if (cache == null || cache.key() == null || cache.key().isEmpty()) {
            return;
        }
        if (cache.getType() == RouteCache.RouteCacheType.DISK) {
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, cache.key()))) {
                out.write(cache.getData() != null ? cache.getData() : new byte[0]);
            } catch (IOException ignored) {
            }
        } else {
            memory.put(cache.key(), cache);
        }
    }

    public synchronized void release(RouteCache cache) {
        if (cache == null || cache.key() == null) {
            return;
        }
        memory.remove(cache.key());
        new File(dir, cache.key()).delete();
    }
}

/*
 * Configures Glide's caches when the module is applied. Views get a fixed tag id. The memory cache
 * is an eighth of the maximum heap, capped at 25 MB. The disk cache lives in an external-storage
 * folder (500 MB) when storage is mounted, or in the app's internal cache (200 MB) otherwise.
 * registerComponents adds nothing.
 */
package com.melvenix.android.image;

import android.content.Context;
import android.os.Environment;

import com.zennonia.yzj.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.request.target.ViewTarget;
import com.melvenix.android.util.NetworkUtils;

import java.io.File;

public class KDGlideModule implements com.bumptech.glide.module.GlideModule {

    /* disk cache folder */
    private final String folderName = "Images";
    /**
     * Computed once per module instance, when the object is created.
     */
    private String cacheDirPath = Environment.getExternalStorageDirectory().getPath() +
            File.separator + folderName;

    @Override public void registerComponents(Context context, Glide glide) {
    }

    @Override public void applyOptions(Context context, GlideBuilder builder) {
        // Glide stores its request under this id instead of the view's plain tag, which leaves
        // setTag free for the app.
        ViewTarget.setTagId(R.id.image_view_tag);
        final int MAX_CACHE_SIZE = 25 * 1024 * 1024;
        // Example: a 256 MB max heap gives 32 MB, which is capped to 25 MB; 128 MB gives 16 MB,
        // which is kept. The int cast can wrap for very large maxMemory values, so a non-positive
        // result also falls back to the cap.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        if (memoryCacheSize <= 0 || memoryCacheSize >= MAX_CACHE_SIZE) {
            memoryCacheSize = MAX_CACHE_SIZE;
        }
        com.bumptech.glide.load.engine.cache.MemorySizeCalculator calculator = new com.bumptech.glide.load.engine.cache.MemorySizeCalculator(context);
        calculator.getMemoryCacheSize();
        calculator.getBitmapPoolSize();
        builder.setMemoryCache(new com.bumptech.glide.load.engine.cache.LruResourceCache(memoryCacheSize));
        if(NetworkUtils.isExternalStorageMounted()){
            // Sizes are in bytes: 500 MB here, and 200 MB in the internal fallback.
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(cacheDirPath, 500 * 1024 * 1024));
        }else{
            builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, 200*1024*1024));
        }

    }

}

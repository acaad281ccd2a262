package ru.truba.touchgallery.integration;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 在 Glide 的磁盘缓存里找一个 url 的原图文件（按 SOURCE 缓存的那份）。
 * 缓存目录与 KDGlideModule 一致：外部存储的 Images 目录，或应用缓存目录下 Glide 的默认目录。
 */
public class GlideCache {

    public static boolean isCached(Context context, String url) {
        return getCachedFile(context, url) != null;
    }

    /** The cached original of the url, or null when there is none. */
    public static File getCachedFile(Context context, String url) {
        if (url == null) {
            return null;
        }
        String name = sourceKey(url) + ".0";
        File[] dirs = {
                new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "Images"),
                new File(context.getCacheDir(), InternalCacheDiskCacheFactory.DEFAULT_DISK_CACHE_DIR)
        };
        for (File dir : dirs) {
            File file = new File(dir, name);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /** Glide 3's file name for a source entry: the SHA-256 of the url (the fetcher's id), in hex. */
    private static String sourceKey(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(url.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

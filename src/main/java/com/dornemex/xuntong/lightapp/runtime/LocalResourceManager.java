package com.dornemex.xuntong.lightapp.runtime;

import android.webkit.WebResourceResponse;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local files (photos picked or taken for a page) handed to pages as urls
 * ({@value #URL_PREFIX}&lt;id&gt;), which the web view clients then serve from the file.
 */
public class LocalResourceManager {
    public static final String URL_PREFIX = "https://localresource.yzj/";
    private static final LocalResourceManager INSTANCE = new LocalResourceManager();

    private final Map<String, String> files = new ConcurrentHashMap<>();

    public static LocalResourceManager getInstance() {
        return INSTANCE;
    }

    /** Registers a local file and returns the url a page uses for it. */
    public String addLocalResource(String filePath) {
        String url = URL_PREFIX + UUID.randomUUID().toString().replace("-", "");
        int dot = filePath.lastIndexOf('.');
        if (dot > filePath.lastIndexOf('/')) {
            url += filePath.substring(dot);
        }
        files.put(url, filePath);
        return url;
    }

    public boolean hasLocalResource(String url) {
        return url != null && files.containsKey(strip(url));
    }

    /** The file path behind a local url, or null. */
    public String getLocalResource(String url) {
        return url == null ? null : files.get(strip(url));
    }

    public WebResourceResponse getResponse(String url) {
        String path = getLocalResource(url);
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            return new WebResourceResponse(MimeUtils.getMimeType(path), "utf-8", new FileInputStream(path));
        } catch (Exception e) {
            return null;
        }
    }

    private static String strip(String url) {
        int cut = url.indexOf('?');
        if (cut >= 0) {
            url = url.substring(0, cut);
        }
        cut = url.indexOf('#');
        return cut >= 0 ? url.substring(0, cut) : url;
    }
}

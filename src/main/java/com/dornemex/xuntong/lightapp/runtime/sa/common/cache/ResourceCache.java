package com.dornemex.xuntong.lightapp.runtime.sa.common.cache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;
import com.melvenix.android.config.MelvenixApplication;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Disk cache for the images pages load (when TeamCache.isWebViewImageCache): the first load
 * fetches and keeps the image, later loads are served from the cache. Runs on the web view's
 * loader thread.
 */
public class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();
    private static final long MAX_SIZE = 5 * 1024 * 1024;

    public static ResourceCache getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptUrl(request.getUrl().toString());
    }

    public WebResourceResponse interceptUrl(String url) {
        if (url == null || !url.startsWith("http")) {
            return null;
        }
        String mime = MimeUtils.getMimeType(url);
        if (!mime.startsWith("image/")) {
            return null;
        }
        File file = new File(dir(), DigestUtils.md5Hex(url));
        try {
            if (!file.isFile()) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (conn.getResponseCode() != 200 || conn.getContentLength() > MAX_SIZE) {
                        return null;
                    }
                    File tmp = new File(dir(), file.getName() + ".tmp");
                    InputStream in = conn.getInputStream();
                    try {
                        FileUtils.copyInputStreamToFile(in, tmp);
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                    if (!tmp.renameTo(file)) {
                        return null;
                    }
                } finally {
                    conn.disconnect();
                }
            }
            return new WebResourceResponse(mime, "utf-8", new FileInputStream(file));
        } catch (Exception e) {
            return null;
        }
    }

    private static File dir() {
        File dir = new File(MelvenixApplication.getContext().getCacheDir(), "webview_images");
        dir.mkdirs();
        return dir;
    }
}

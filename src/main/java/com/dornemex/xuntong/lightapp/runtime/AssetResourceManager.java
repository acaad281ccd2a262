package com.dornemex.xuntong.lightapp.runtime;

import android.webkit.WebResourceResponse;

import com.dornemex.xuntong.lightapp.runtime.sa.utils.MimeUtils;
import com.melvenix.android.config.MelvenixApplication;

import java.io.InputStream;

/**
 * Serves files bundled in the app's assets to pages ({@value #URL_PREFIX}path), since the bridge
 * web views do not allow file access.
 */
public class AssetResourceManager {
    public static final String URL_PREFIX = "file:///android_asset/";
    private static final AssetResourceManager INSTANCE = new AssetResourceManager();

    public static AssetResourceManager getInstance() {
        return INSTANCE;
    }

    public WebResourceResponse getResponse(String url) {
        if (url == null || !url.startsWith(URL_PREFIX)) {
            return null;
        }
        String path = url.substring(URL_PREFIX.length());
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        if (path.contains("..")) {
            return null;
        }
        try {
            InputStream in = MelvenixApplication.getContext().getAssets().open(path);
            return new WebResourceResponse(MimeUtils.getMimeType(path), "utf-8", in);
        } catch (Exception e) {
            return null;
        }
    }
}
